/*
 * Resumes the reading service, then copies currentPosition into lastPosition so both match at that
 * moment.
 */
package com.melravan.canvas;

import android.view.View;

final class ReplayClickListener implements View.OnClickListener {
    final PlayerFragment2 fragment;

    ReplayClickListener(PlayerFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PlayerFragment2.resumeReadingService();
        fragment.lastPosition = fragment.currentPosition;
    }
}
