/*
 * Opens TeacherDetailActivity for the teacher of an AnswerDetailAdapter conversation, passing the
 * id as teacher_id.
 */
package com.calsazo.education.data;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsazo.education.TeacherDetailActivity;

final class TeacherClickListener implements View.OnClickListener {
	TeacherClickListener(AnswerDetailAdapter adapter, String teacherUid) {
		this.adapter = adapter;
		this.teacherUid = teacherUid;
	}

	public final void onClick(View view) {
		// teacherUid is empty when the adapter had no teacher, and adapter.context must be an
		// Activity for the cast.
		Intent intent = new Intent(adapter.context, TeacherDetailActivity.class);
		intent.putExtra("teacher_id", teacherUid);
		((Activity) adapter.context).startActivity(intent);
	}

	final String teacherUid;
	final AnswerDetailAdapter adapter;
}
