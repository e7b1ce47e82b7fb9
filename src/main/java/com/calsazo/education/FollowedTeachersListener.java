package com.calsazo.education;

import com.calsazo.education.api.ApiListener;

import org.json.JSONObject;

/**
 * Shows how many teachers the student follows on the "我关注的老师" entry.
 */
final class FollowedTeachersListener implements ApiListener {

	final RequestTeacherChoiceActivity activity;

	FollowedTeachersListener(RequestTeacherChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result) {
		JSONObject json = (JSONObject) result;
		JSONObject total = json.optJSONObject("result");
		if (json.optInt("status", -1) == 0 && total != null) {
			activity.selectFollowTeacherText.setText("我关注的老师(" + total.optInt("total") + ")");
		}
	}

	@Override
	public final void onError(Object error) {
	}
}
