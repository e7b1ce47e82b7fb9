/*
 * On a click, stops the AudioRecService found through its static getInstance.
 */
package com.nordato;

import android.view.View;

import com.melravan.service.AudioRecService;

/**
 * Stops the voice recording.
 */
final class RecStopListener implements View.OnClickListener {
    final AudioRecFragment fragment;

    RecStopListener(AudioRecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AudioRecService service = AudioRecService.getInstance();
        // A click before the service exists is ignored.
        if (service != null) {
            service.stop();
        }
    }
}
