/*
 * Seek bar callbacks. Starting a drag records the bar's position in ms and clears tempx. Releasing
 * sets tempx again and, only if the position changed, seeks the reading service, shows loading,
 * disables the bar and resets both positions.
 */
package com.melravan.canvas;

import android.view.View;
import android.widget.SeekBar;

final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerFragment2 fragment;

    SeekListener(PlayerFragment2 playerFragment2) {
        this.fragment = playerFragment2;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Progress is in seconds, so 42 becomes 42000 ms, the value checked at release.
        fragment.lastReported = seekBar.getProgress() * 1000;
        this.fragment.tempx = false;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        long temp = 1000 * seekBar.getProgress();
        if (temp != this.fragment.lastReported) {
            PlayerFragment2.seekReadingService(temp);
            fragment.loadingProgress.setVisibility(View.VISIBLE);
            seekBar.setEnabled(false);
            this.fragment.currentPosition = this.fragment.lastPosition = 0;
            fragment.updateLeftTime(seekBar.getProgress());
        }
        this.fragment.tempx = true;
    }

}
