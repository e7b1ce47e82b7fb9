/*
 * Timer task that, while the video is prepared, posts an empty message to progressHandler, so the
 * progress update runs on the handler's thread rather than the timer thread.
 */
package com.calsazo.education;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final VideoPlayActivity activity;

    ProgressTimerTask(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public final void run() {
        if (this.activity.isPrepared) {
            this.activity.progressHandler.sendEmptyMessage(0);
        }
    }
}
