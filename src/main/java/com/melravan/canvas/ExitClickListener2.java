/*
 * Click listener that asks the fragment to show its exit dialog.
 */
package com.melravan.canvas;

import android.view.View;

final class ExitClickListener2 implements View.OnClickListener{
    final DrawFragment2 fragment;
    ExitClickListener2(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showExitDialog();

    }
}
