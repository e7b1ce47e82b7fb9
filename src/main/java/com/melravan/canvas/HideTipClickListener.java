/*
 * Hides the fragment's tip text with GONE, so the text also stops taking layout space.
 */
package com.melravan.canvas;

import android.view.View;

final class HideTipClickListener implements View.OnClickListener {

    final DrawFragment2 fragment;

    HideTipClickListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.tipTv.setVisibility(View.GONE);
    }
}
