package com.calsazo.education;

/**
 * Ends the pull of the teacher choice list.
 */
final class RefreshCompleteRunnable implements Runnable {

	final RequestTeacherChoiceActivity activity;

	RefreshCompleteRunnable(RequestTeacherChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.teacherListView.onRefreshComplete();
	}
}
