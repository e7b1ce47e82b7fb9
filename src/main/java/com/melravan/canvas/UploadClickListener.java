/*
 * Passes any click on its view to the fragment's doUpload, whichever view was clicked.
 */
package com.melravan.canvas;

import android.view.View;

final class UploadClickListener implements View.OnClickListener {
    final DrawFragment2 fragment;

    UploadClickListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.doUpload();
    }
}
