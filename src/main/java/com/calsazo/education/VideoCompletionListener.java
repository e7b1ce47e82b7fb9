package com.calsazo.education;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoViewActivity activity;

    VideoCompletionListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // -1 is RESULT_OK, which reports the video as finished to the caller.
        this.activity.setResult(-1);
        VideoViewActivity.onPlaybackCompleted(this.activity);
        this.activity.finish();
    }
}
