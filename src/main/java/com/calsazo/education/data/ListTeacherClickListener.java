/*
 * Opens TeacherDetailActivity for the teacher id captured when a list row was bound, passing it as
 * the teacher_id extra.
 */
package com.calsazo.education.data;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsazo.education.TeacherDetailActivity;

final class ListTeacherClickListener implements View.OnClickListener {
	ListTeacherClickListener(InteractionStudyListAdapter adapter, String teacherId) {
		this.adapter = adapter;
		this.teacherId = teacherId;
	}

	public final void onClick(View view) {
		// adapter.context must be an Activity, because it is cast to one to start the screen.
		Intent intent = new Intent(adapter.context, TeacherDetailActivity.class);
		intent.putExtra("teacher_id", teacherId);
		((Activity) adapter.context).startActivity(intent);
	}

	final String teacherId;
	final InteractionStudyListAdapter adapter;
}
