/*
 * Confirm-dialog callback that copies a fixed text string to the system clipboard through
 * ClipboardManager when the user confirms; cancelling does nothing.
 */
package com.calsazo.education;

import android.content.ClipboardManager;
import android.content.Context;

import com.calsazo.education.widget.ConfirmListener;

/**
 * 提示框回调接口 设置剪切板
 * 
 */
final class ClipboardConfirmListener implements ConfirmListener {

	final VipServiceActivity activity;
	
	ClipboardConfirmListener(VipServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onConfirm() {
		ClipboardManager clip = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText("demo_helpdesk");
	}

	@Override
	public final void onCancel() {

	}
}
