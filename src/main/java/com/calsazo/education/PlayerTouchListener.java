/*
 * Toggles VideoPlayActivity's playback controls on each finger-down once the video is prepared:
 * visible controls are hidden and hidden ones are shown. It returns false on every path, so the
 * touch event is never consumed here.
 */
package com.calsazo.education;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {
    final VideoPlayActivity activity;

    PlayerTouchListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.activity.isPrepared || motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (this.activity.isControlVisible) {
            this.activity.setControlVisibility(View.GONE, false);
            return false;
        }
        this.activity.setControlVisibility(View.VISIBLE, true);
        return false;
    }
}
