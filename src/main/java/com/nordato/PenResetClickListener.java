/*
 * On click, shows the eraser button as pressed and all three pen buttons as normal, then sets the
 * canvas pen color to a fixed value, so only the eraser appears selected.
 */
package com.nordato;

import android.view.View;

final class PenResetClickListener implements View.OnClickListener {

    final DrawFragment fragment;

    PenResetClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.eraserButton.setImageResource(DrawableRes.eraser_press);
        this.fragment.bluePenButton.setImageResource(DrawableRes.blue_normal);
        this.fragment.redPenButton.setImageResource(DrawableRes.red_normal);
        this.fragment.blackPenButton.setImageResource(DrawableRes.black_normal);
        this.fragment.drawingCanvas.setPenColor(-526345);
    }
}
