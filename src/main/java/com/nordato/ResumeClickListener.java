/*
 * Handles a tap on the fade mask: it restarts the controls' three-second fade countdown from the
 * current position and shows the controls.
 */
package com.nordato;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener {
    final PlayerFragment fragment;

    ResumeClickListener(PlayerFragment playerFragment) {
        fragment = playerFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.currentSeconds = fragment.positionSeconds;
        fragment.showControls();
    }
}
