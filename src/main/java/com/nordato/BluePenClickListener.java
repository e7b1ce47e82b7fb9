/*
 * Selects the blue pen by giving its button the pressed image, returning the black, red and eraser
 * buttons to normal, and setting the canvas pen color.
 */
package com.nordato;

import android.view.View;

final class BluePenClickListener implements View.OnClickListener {
    final DrawFragment fragment;

    BluePenClickListener(final DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.bluePenButton.setImageResource(DrawableRes.blue_press);
        fragment.blackPenButton.setImageResource(DrawableRes.black_normal);
        fragment.redPenButton.setImageResource(DrawableRes.red_normal);
        fragment.eraserButton.setImageResource(DrawableRes.eraser_normal);
        // Same pattern as the black and red listeners; only the pressed image and this color value
        // differ.
        fragment.drawingCanvas.setPenColor(-9190658);
    }

}
