/*
 * Handles the reply for one page of teachers. It clears the loading flag and the pull-to-refresh
 * spinner, builds the adapter and its tap listener on the first reply, then merges the rows and
 * updates the count line. Errors only reset the loading state, so the page counters stay where
 * they were.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.TeacherChoiceAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.TeacherListModel;

/**
 * A page of the teachers who can explain the question: page 1 replaces the rows, later pages add
 * to them.
 */
final class TeacherLoadListener implements ApiListener {

	final RequestTeacherChoiceActivity activity;
	final int page;

	TeacherLoadListener(RequestTeacherChoiceActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public final void onResult(Object result) {
		activity.isLoading = false;
		activity.teacherListView.onRefreshComplete();
		TeacherListModel model = (TeacherListModel) result;
		// The adapter is created lazily, so the first reply also wires the list's item clicks.
		if (activity.teacherAdapter == null) {
			activity.teacherAdapter = new TeacherChoiceAdapter(activity, activity.questionId, activity.imageId);
			activity.teacherListView.setAdapter(activity.teacherAdapter);
			activity.teacherListView.setOnItemClickListener(new TeacherChoiceClickListener(activity));
		}
		if (page == 1) {
			activity.teacherAdapter.getTeachers().clear();
		}
		// A null or empty page leaves currentPage and page unchanged, so the next load asks for
		// the same page again. After page 2 succeeds, page becomes 3.
		if (model.result != null && !model.result.isEmpty()) {
			activity.teacherAdapter.getTeachers().addAll(model.result);
			activity.currentPage = page;
			activity.page = page + 1;
		}
		activity.teacherAdapter.notifyDataSetChanged();
		activity.teacherHelpNumText.setText(activity.teacherAdapter.getCount() + "位老师可以为你讲解");
	}

	@Override
	public final void onError(Object error) {
		activity.isLoading = false;
		activity.teacherListView.onRefreshComplete();
	}
}
