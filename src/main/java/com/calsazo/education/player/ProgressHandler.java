/*
 * Runs on the main looper, so a message sent from the timer thread updates the controller's views
 * on the UI thread.
 */
package com.calsazo.education.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Locale;

/**
 * Shows the player's position on the seek bar (of its max) and as mm:ss.
 */
final class ProgressHandler extends Handler {
    final PlayerController controller;

    ProgressHandler(PlayerController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        MediaPlayer player = controller.mediaPlayer;
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            // The product is taken in long so that max times position cannot overflow int. For
            // example, max 1000, position 90000 ms and duration 180000 ms give 500. A zero or
            // negative duration leaves the bar as it is.
            controller.seekBar.setProgress((int) ((long) controller.seekBar.getMax() * position / duration));
        }
        // Minutes don't wrap at 60: 3725000 ms shows as 62:05.
        controller.timeText.setText(String.format(Locale.US, "%02d:%02d", position / 60000, position / 1000 % 60));
    }
}
