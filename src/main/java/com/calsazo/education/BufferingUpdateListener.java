/*
 * Mirrors the VideoView's buffering and playback position onto the activity's seek bar and
 * current-time label each time the media player reports buffering progress. It reaches the
 * activity through the VideoPreparedListener that registered it, and keeps the last duration and
 * position it read in its fields.
 */
package com.calsazo.education;

import android.media.MediaPlayer;

import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.TimeUtils2;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoPreparedListener preparedListener;
    int duration;
    int currentPosition;

    BufferingUpdateListener(VideoPreparedListener videoPreparedListener) {
        this.preparedListener = videoPreparedListener;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        this.duration = this.preparedListener.activity.videoView.getDuration();
        // The percent becomes milliseconds for the secondary bar, whose max is the duration in ms:
        // 40 percent of 300000 ms gives 120000.
        this.preparedListener.activity.progressSeekBar.setSecondaryProgress((percent * this.duration) / 100);
        this.currentPosition = this.preparedListener.activity.videoView.getCurrentPosition();
        Logger.e("mVideoView", "currentPosition onBufferingUpdate : " + (this.currentPosition / 1000));
        // The primary progress and time label move only while the video plays, so a paused
        // position is left as it was.
        if (this.preparedListener.activity.videoView.isPlaying()) {
            this.preparedListener.activity.progressSeekBar.setProgress(this.currentPosition);
            this.preparedListener.activity.currentTimeView.setText(TimeUtils2.formatDuration(this.currentPosition / 1000));
        }
    }
}
