/*
 * Finishes setting up VideoViewActivity once its video is prepared. It attaches the
 * BufferingUpdateListener, seeks to the start position given at construction, hides the loading
 * bar, swaps the play button to the pause image and sets the seek bar's max to the duration in
 * milliseconds.
 */
package com.calsazo.education;

import android.media.MediaPlayer;

import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.TimeUtils2;

import cc.senior.oe.st.edy.R;
import android.view.View;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivity activity;
    final int startPosition;

    VideoPreparedListener(VideoViewActivity videoViewActivity, int position) {
        this.activity = videoViewActivity;
        this.startPosition = position;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.currentTimeView.setVisibility(View.VISIBLE);
        mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
        // Seeking here, after preparation, resumes playback from startPosition, which is in ms;
        // 90000 is logged as 90.
        this.activity.videoView.seekTo(this.startPosition);
        Logger.e("mVideoView", "seek to : " + (this.startPosition / 1000));
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.playButton.setBackgroundResource(R.drawable.pause);
        // A seek bar max in ms matches the ms values that BufferingUpdateListener writes into its
        // progress.
        this.activity.progressSeekBar.setMax(this.activity.videoView.getDuration());
        String durationText = TimeUtils2.formatDuration(this.activity.videoView.getDuration() / 1000);
        Logger.e("setMax", "seekTo : " + this.startPosition + " duration : " + (this.activity.videoView.getDuration() / 1000.0d) + " durationStr : " + durationText);
    }
}
