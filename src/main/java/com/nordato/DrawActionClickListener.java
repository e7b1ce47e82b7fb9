package com.nordato;

import android.view.View;

/**
 * Forwards every click to DrawFragment.onDrawAction for the fragment given at construction.
 */
final class DrawActionClickListener implements View.OnClickListener {

    final DrawFragment fragment;

    DrawActionClickListener(DrawFragment outerDrawFragment) {
        this.fragment = outerDrawFragment;
    }

    @Override
    public final void onClick(View view) {
        DrawFragment.onDrawAction(this.fragment);
    }
}
