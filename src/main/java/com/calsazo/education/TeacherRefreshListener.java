/*
 * Routes both pull gestures to RequestTeacherChoiceActivity.loadTeacherPage, which loads the page
 * held in the activity's page field.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the teacher choice list down reloads page 1; pulling up loads the next page.
 */
final class TeacherRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final RequestTeacherChoiceActivity activity;

	TeacherRefreshListener(RequestTeacherChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is reset only when no load is in flight. During a load the call still goes
		// through with page unchanged.
		if (!activity.isLoading) {
			activity.page = 1;
		}
		RequestTeacherChoiceActivity.loadTeacherPage(activity);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		RequestTeacherChoiceActivity.loadTeacherPage(activity);
	}
}
