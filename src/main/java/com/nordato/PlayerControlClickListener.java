/*
 * Toggles playback on the WBReadingFileService singleton and then copies the fragment's
 * positionSeconds into currentSeconds; when no instance exists, the click does nothing.
 */
package com.nordato;

import android.view.View;

import com.melravan.service.WBReadingFileService;

final class PlayerControlClickListener implements View.OnClickListener {
    final PlayerFragment fragment;

    PlayerControlClickListener(final PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final WBReadingFileService service = WBReadingFileService.getInstance();
        if (service != null) {
            service.getState();
            service.togglePlayPause();
            fragment.currentSeconds = fragment.positionSeconds;
        }
    }
}
