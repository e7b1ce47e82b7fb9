package com.calsazo.education;

import android.widget.PopupWindow;

/**
 * Forgets the follow menu once it closes, so the next tap builds a new one.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

	final TeacherDetailActivity activity;

	PopupDismissListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.followPopupMenu = null;
	}
}
