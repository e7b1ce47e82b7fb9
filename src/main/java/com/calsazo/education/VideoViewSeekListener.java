/*
 * Lets the user scrub through VideoViewActivity's video. Touching the seek bar pauses playback,
 * and releasing it seeks to the bar's value, starts again and sets the time label from that value.
 * Progress changes during the drag are ignored, so seeking happens once per gesture.
 */
package com.calsazo.education;

import android.widget.SeekBar;

import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.TimeUtils2;

final class VideoViewSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoViewActivity activity;

    VideoViewSeekListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.activity.videoView != null) {
            try {
                this.activity.videoView.pause();
            } catch (Exception e) {
                Logger.e("VideoView Activity", "onSeekBarTrackingStart");
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's range is the duration in ms, so the progress is a position: 65000 seeks to 65
        // s and the label is formatted from 65.
        int progress = seekBar.getProgress();
        if (this.activity.videoView != null) {
            try {
                this.activity.videoView.seekTo(progress);
                Logger.e("mVideoView", "progress onStop tracking touch: " + progress);
                this.activity.videoView.start();
            } catch (Exception e) {
                Logger.e("VideoView Activity", "onSeekBarTrackingStopped");
            }
            this.activity.currentTimeView.setText(TimeUtils2.formatDuration(progress / 1000));
        }
    }
}
