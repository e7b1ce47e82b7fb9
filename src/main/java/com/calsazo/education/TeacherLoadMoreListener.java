package com.calsazo.education;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the end of the teacher choice list loads the next page.
 */
final class TeacherLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final RequestTeacherChoiceActivity activity;

	TeacherLoadMoreListener(RequestTeacherChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLastItemVisible() {
		RequestTeacherChoiceActivity.loadTeacherPage(activity);
	}
}
