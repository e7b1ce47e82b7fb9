package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.widget.ConfirmListener;

/**
 * The "已关注" dialog of the teacher page: confirm opens my teachers, cancel only closes it.
 */
final class FollowDialogListener implements ConfirmListener {

	final TeacherDetailActivity activity;

	FollowDialogListener(TeacherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		activity.startActivity(new Intent(activity, MyTeacherActivity.class));
	}

	@Override
	public final void onCancel() {
	}
}
