/*
 * When the media player reaches the end, resets VideoPlayActivity's play button to the play icon,
 * so the next tap goes down the start path instead of showing pause.
 */
package com.calsazo.education;

import android.media.MediaPlayer;

import cc.senior.oe.st.edy.R;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayActivity activity;

    PlayCompletionListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.playButton.setImageResource(R.drawable.btn_play);
    }
}
