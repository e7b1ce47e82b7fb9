/*
 * Opens the colour popup. It selects only the colour button, then stores in popupView the popup
 * that ColorPickerPopup.create builds from a new ColorItemClickListener, colorVals, that button
 * and chooseIndex, so the item listener can dismiss it later.
 */
package com.melravan.canvas;

import android.view.View;

import com.melravan.utils.ColorPickerPopup;

final class ColorPickClickListener implements View.OnClickListener {
	final DrawFragment2 fragment;
	ColorPickClickListener(DrawFragment2 d) {
		this.fragment = d;
	}
	@Override
	public final void onClick(View v) {
		this.fragment._eraserIv.setSelected(false);
		this.fragment.penWidthChooseIv.setSelected(false);
		this.fragment.penColorChooseIv.setSelected(true);
		this.fragment.popupView = ColorPickerPopup.create(this.fragment,
				new ColorItemClickListener(this.fragment), this.fragment.colorVals,
				this.fragment.penColorChooseIv,
				this.fragment.chooseIndex);
	}
}
