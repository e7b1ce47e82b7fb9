package com.calsazo.education;

import android.view.View;

/**
 * Hides the teacher page's top bar once it is laid out; scrolling shows it again.
 */
final class TopBarLayoutRunnable implements Runnable {

	final TeacherDetailActivity activity;

	TopBarLayoutRunnable(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.topBar.setVisibility(View.INVISIBLE);
	}
}
