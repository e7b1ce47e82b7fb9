/*
 * On a click, stops the AudioPlayService found through its static getInstance.
 */
package com.nordato;

import android.view.View;

import com.melravan.service.AudioPlayService;

/**
 * Stops the voice playback.
 */
final class PlayStopListener implements View.OnClickListener {
    final AudioPlayFragment fragment;

    PlayStopListener(AudioPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AudioPlayService service = AudioPlayService.getInstance();
        // A click before the service exists is ignored.
        if (service != null) {
            service.stop();
        }
    }
}
