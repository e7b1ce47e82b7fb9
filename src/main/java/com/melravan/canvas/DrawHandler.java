/*
 * Sends each message to the fragment according to its what code, on the thread that runs this
 * handler. Two codes post runnables through the fragment: one takes a screenshot, the other first
 * refreshes the recording UI and then resets the pen, the start time and the background. A third
 * code reads an int state from the Bundle in obj. State 2 shows the control pad and hides five
 * tool views; state 3 hides the pad and the zoom layout and switches the controller image. Two
 * more codes set the timer text, and any other code is ignored.
 */
package com.melravan.canvas;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nordato.DrawableRes;

public final class DrawHandler extends Handler {
    final DrawFragment2 fragment;

    public DrawHandler(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 966:
                this.fragment.postRunnable(new GameResetRunnable(this));
                break;
            case 988:
                this.fragment.updateUIforRec();
                this.fragment.postRunnable(new SnapshotRunnable(this));
                break;
            case 996:
                // For this code and both timer codes, msg.obj must be a Bundle, or the cast fails.
                int step = ((Bundle) msg.obj).getInt("state");
                if (step == 2) {
                    this.fragment._controlPad.setVisibility(View.VISIBLE);
                    this.fragment._controllerIv.setVisibility(View.GONE);
                    this.fragment._connectBLE.setVisibility(View.GONE);
                    this.fragment._eraserIv.setVisibility(View.GONE);
                    this.fragment.penWidthChooseIv.setVisibility(View.GONE);
                    this.fragment.penColorChooseIv.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT < 18) {
                    }
                } else if (step == 3) {
                    this.fragment._controlPad.setVisibility(View.INVISIBLE);
                    this.fragment._controllerIv.setImageResource(DrawableRes.control_press20);
                    this.fragment._zoomLayout.setVisibility(View.GONE);
                }
                break;
            case 1000:
                this.fragment.setTimerText(((Bundle) msg.obj).getLong("duration"));
                break;
            case 998:
                Bundle bundle = (Bundle) msg.obj;
                long currentTime = bundle.getLong("current");
                // Shows the time remaining; for example, a duration of 60000 and a current time of
                // 15000 show 45000.
                this.fragment.setTimerText(bundle.getLong("duration") - currentTime);
                break;
            default:
                break;
        }
    }
}
