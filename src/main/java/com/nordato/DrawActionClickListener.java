package com.nordato;

import android.view.View;

/**
 * Forwards every click to DrawFragment.openPreview for the fragment given at construction.
 */
final class DrawActionClickListener implements View.OnClickListener {

    final DrawFragment fragment;

    DrawActionClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DrawFragment.openPreview(this.fragment);
    }
}
