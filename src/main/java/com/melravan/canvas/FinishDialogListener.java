/*
 * Dialog button listener that calls finish on the DrawFragment2 it holds, so pressing the button
 * closes that activity.
 */
package com.melravan.canvas;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
	final DrawFragment2 fragment;
	FinishDialogListener(DrawFragment2 d) {
		this.fragment = d;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		this.fragment.finish();
	}
}
