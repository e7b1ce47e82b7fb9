/*
 * Switches to the eraser by selecting only the eraser button and queuing EraserRunnable on the
 * fragment.
 */
package com.melravan.canvas;

import android.view.View;

final class EraserClickListener implements View.OnClickListener {
	final DrawFragment2 fragment;
	EraserClickListener(DrawFragment2 d) {
		this.fragment = d;
	}
	@Override
	public final void onClick(View v) {
		this.fragment._eraserIv.setSelected(true);
		this.fragment.penWidthChooseIv.setSelected(false);
		this.fragment.penColorChooseIv.setSelected(false);
		this.fragment.postRunnable(new EraserRunnable(this));
		// -1 is the same index EraserRunnable passes to setPen.
		this.fragment.chooseIndex = -1;
	}
}
