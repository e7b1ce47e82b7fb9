package com.calsazo.education;

import android.view.View;
import android.view.ViewTreeObserver;

import cc.senior.oe.st.edy.R;

/**
 * Computes the top bar thresholds from the layout: the bar shows once the works and messages part
 * (tab_content) reaches the top, and stays until the offset drops a bar's height below that.
 */
final class ParentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TeacherDetailActivity activity;

	ParentLayoutListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		View content = activity.findViewById(R.id.tab_content);
		activity.topBarShowThreshold = content.getTop();
		activity.topBarHideThreshold = Math.max(0, content.getTop() - activity.topBar.getHeight());
	}
}
