/*
 * Selects the red pen: pressed image on its own button, normal images on the blue, black and
 * eraser buttons, and a new canvas pen color.
 */
package com.nordato;

import android.view.View;

final class RedPenClickListener implements View.OnClickListener {
    final DrawFragment fragment;

    RedPenClickListener(final DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.redPenButton.setImageResource(DrawableRes.red_press);
        fragment.bluePenButton.setImageResource(DrawableRes.blue_normal);
        fragment.blackPenButton.setImageResource(DrawableRes.black_normal);
        fragment.eraserButton.setImageResource(DrawableRes.eraser_normal);
        // Only the pressed image and this color value distinguish it from the black and blue
        // listeners.
        fragment.drawingCanvas.setPenColor(-236701);
    }
}
