/*
 * Maps seek bar drags onto VideoPlayActivity's player. Each progress change converts the bar value
 * to milliseconds, and the seek happens once, when the touch ends.
 */
package com.calsazo.education;

import android.widget.SeekBar;

final class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayActivity activity;
    int seekPosition = 0;

    PlaySeekBarListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The long arithmetic keeps the product from overflowing an int: progress 800 of max 1000
        // on a 3600000 ms video gives 2880000.
        this.seekPosition = (int) (((long) progress * this.activity.player.getDuration()) / seekBar.getMax());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.player.seekTo(this.seekPosition);
    }
}
