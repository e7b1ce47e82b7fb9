package com.calsazo.education;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoViewActivity activity;

    VideoErrorListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // An error after playback got going plays on from the position the seek bar last showed.
        // One before that, or a restart that fails again at once, is left to VideoView's own error
        // handling.
        int position = this.activity.progressSeekBar.getProgress();
        if (position <= 0) {
            return false;
        }
        this.activity.progressSeekBar.setProgress(0);
        this.activity.playFrom(position);
        return true;
    }
}
