package com.calsazo.education;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoViewActivity activity;

    VideoErrorListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Any error restarts playback from position 0.
        this.activity.playFrom(0);
        return false;
    }
}
