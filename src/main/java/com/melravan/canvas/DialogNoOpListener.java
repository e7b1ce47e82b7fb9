/*
 * Dialog button listener whose onClick does nothing, so that button only closes the dialog.
 */
package com.melravan.canvas;

import android.content.DialogInterface;

final class DialogNoOpListener implements DialogInterface.OnClickListener {
	final DrawFragment2 fragment;
	DialogNoOpListener(DrawFragment2 d) {
		this.fragment = d;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
	}
}
