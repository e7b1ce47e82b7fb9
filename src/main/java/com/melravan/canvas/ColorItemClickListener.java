/*
 * Handles a pick in the colour list. It queues an ApplyColorRunnable for that position and
 * dismisses the popup unless the activity is finishing, then stores the position before refreshing
 * the picker UI.
 */
package com.melravan.canvas;

import android.view.View;
import android.widget.AdapterView;

final class ColorItemClickListener implements AdapterView.OnItemClickListener {
	final DrawFragment2 fragment;
	ColorItemClickListener(DrawFragment2 d) {
		this.fragment = d;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.fragment.postRunnable(new ApplyColorRunnable(this, position));
		if (this.fragment.popupView != null
				&& !this.fragment.isFinishing()) {
			this.fragment.popupView.dismiss();
		}
		this.fragment.chooseIndex = position;
		// resumeIndex is what PenWidthClickListener copies back into chooseIndex after the eraser
		// has set it to -1.
		this.fragment.resumeIndex = position;
		this.fragment.updateColorPickerUI();
	}
}
