package com.calsazo.education;

import android.app.Activity;
import android.widget.Button;

/**
 * Counts 60 seconds down on a disabled resend button (its text shows the seconds left), then puts
 * the text back and enables it, on the UI thread.
 */
class ResendCountdown extends Thread {
    final Activity activity;
    final Button button;

    ResendCountdown(SetPasswd passwd) {
        this(passwd, passwd.resetButton);
    }

    ResendCountdown(Activity activity, Button button) {
        this.activity = activity;
        this.button = button;
        setDaemon(true);
    }

    @Override
    public void run() {
        final CharSequence text = button.getText();
        for (int left = 60; left > 0; left--) {
            final int seconds = left;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    button.setText(seconds + "秒");
                }
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                button.setText(text);
                button.setEnabled(true);
            }
        });
    }
}
