/*
 * Returns to the pen. It selects only the width button, queues PenWidthRunnable to reset the
 * game's pen, and restores chooseIndex from resumeIndex, the last colour picked.
 */
package com.melravan.canvas;

import android.view.View;

final class PenWidthClickListener implements View.OnClickListener {
	final DrawFragment2 fragment;
	PenWidthClickListener(DrawFragment2 d) {
		this.fragment = d;
	}
	@Override
	public final void onClick(View v) {
		this.fragment._eraserIv.setSelected(false);
		this.fragment.penWidthChooseIv.setSelected(true);
		this.fragment.penColorChooseIv.setSelected(false);
		this.fragment.postRunnable(new PenWidthRunnable(this));
		this.fragment.chooseIndex = this.fragment.resumeIndex;
	}
}
