/*
 * Shows the message as a short toast on the fragment when run. Null and empty messages show
 * nothing, since TextUtils.isEmpty is true for both.
 */
package com.melravan.canvas;

import android.text.TextUtils;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final DrawFragment2 fragment;
	final String message;
	ToastRunnable(DrawFragment2 d, String r) {
		this.fragment = d;
		this.message = r;
	}
	@Override
	public final void run() {
		if (!TextUtils.isEmpty(this.message)) {
			Toast.makeText(this.fragment,
					this.message,
					Toast.LENGTH_SHORT).show();
		}
	}
}
