/*
 * Holds the image and gap views found in one color-list row, so ColorPopupAdapter can reuse them
 * through the row's tag.
 */
package com.melravan.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;

final class ColorItemHolder {
	final ColorPickerPopup popup;
    public ImageView colorImage;
    public LinearLayout gapLayout;
    ColorItemHolder(ColorPickerPopup popup){
    	this.popup = popup;
    }
}
