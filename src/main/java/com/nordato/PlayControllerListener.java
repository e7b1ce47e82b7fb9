/*
 * On a click, fetches the running AudioPlayService through its static getInstance and toggles
 * between playing and paused.
 */
package com.nordato;

import android.view.View;

import com.melravan.service.AudioPlayService;

/**
 * Starts, pauses or resumes the voice playback.
 */
final class PlayControllerListener implements View.OnClickListener {
    final AudioPlayFragment fragment;

    PlayControllerListener(AudioPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AudioPlayService service = AudioPlayService.getInstance();
        // Before the service exists, the click does nothing.
        if (service != null) {
            service.togglePlayPause();
        }
    }
}
