/*
 * On a click, fetches the running AudioRecService through its static getInstance and toggles
 * between recording and paused.
 */
package com.nordato;

import android.view.View;

import com.melravan.service.AudioRecService;

/**
 * Starts, pauses or resumes the voice recording.
 */
final class RecControllerListener implements View.OnClickListener {
    final AudioRecFragment fragment;

    RecControllerListener(AudioRecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AudioRecService service = AudioRecService.getInstance();
        // Before the service exists, the click does nothing.
        if (service != null) {
            service.togglePlayPause();
        }
    }
}
