package com.melravan.canvas;

import android.view.View;

final class SpeedClickListener implements View.OnClickListener {
    final PlayerFragment2 fragment;

    SpeedClickListener(PlayerFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Record the current position first, so updateProgress sees both positions equal.
        fragment.lastPosition = fragment.currentPosition;
        fragment.showPanel();
    }
}
