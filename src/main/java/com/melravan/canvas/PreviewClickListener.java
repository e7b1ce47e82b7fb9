/*
 * Passes any click on its view to the fragment's startPreview, whichever view was clicked.
 */
package com.melravan.canvas;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {
    final DrawFragment2 fragment;

    PreviewClickListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.startPreview();
    }
}
