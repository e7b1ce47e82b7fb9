package com.calsazo.education;

import android.view.View;

/**
 * Hides the loading page once the teacher and the message count have both arrived.
 */
final class LoadCompleteRunnable implements Runnable {

	final TeacherDetailActivity activity;

	LoadCompleteRunnable(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.emptyLayout.setVisibility(View.GONE);
	}
}
