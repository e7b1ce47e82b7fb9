/*
 * Moves VideoPlayActivity's seek bar and time label to the player's current position each time a
 * message arrives; ProgressTimerTask posts these messages while the video is prepared. Nothing
 * happens when there is no player or the duration is zero or less, which also keeps the division
 * below from failing.
 */
package com.calsazo.education;

import android.os.Handler;
import android.os.Message;

import com.calsazo.education.bokecc.sdk.util.TimeFormatter;

final class PlaybackProgressHandler extends Handler {
    final VideoPlayActivity activity;

    PlaybackProgressHandler(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.activity.player != null) {
            int currentPosition = this.activity.player.getCurrentPosition();
            int duration = this.activity.player.getDuration();
            if (duration > 0) {
                // Map the playback position onto the seek bar's range.
                long progress = (((long) this.activity.progressBar.getMax()) * currentPosition) / duration;
                this.activity.currentTimeText.setText(TimeFormatter.formatMillis(this.activity.player.getCurrentPosition()));
                this.activity.progressBar.setProgress((int) progress);
            }
        }
    }
}
