package com.nordato;

import android.view.View;

import com.melravan.service.WBWritingFileService;

/**
 * The record button: the first tap starts recording, the next one ends it.
 */
final class ControllerClickListener implements View.OnClickListener {
    final DrawFragment fragment;

    ControllerClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WBWritingFileService service = WBWritingFileService.getInstance();
        if (service != null) {
            service.start();
        }
    }
}
