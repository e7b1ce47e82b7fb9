package com.calsazo.education;

/**
 * Starts the teacher page scrolled to the top once the scroller is laid out.
 */
final class ScrollerLayoutRunnable implements Runnable {

	final TeacherDetailActivity activity;

	ScrollerLayoutRunnable(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.scroller.scrollTo(0, 0);
	}
}
