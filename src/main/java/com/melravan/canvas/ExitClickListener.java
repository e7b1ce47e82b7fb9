/*
 * Passes any click on its view to the fragment's showExitDialog, whichever view was clicked.
 */
package com.melravan.canvas;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final DrawFragment2 fragment;

    ExitClickListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showExitDialog();
    }
}
