package com.calsazo.education;

import com.calsazo.education.widget.ConfirmListener;

/**
 * "发送请求" sends the question to a teacher the server picks.
 */
final class RandomRequestConfirmListener implements ConfirmListener {

	final RequestTeacherChoiceActivity activity;

	RandomRequestConfirmListener(RequestTeacherChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		RequestTeacherChoiceActivity.requestRandomTeacher(activity);
	}

	@Override
	public final void onCancel() {
	}
}
