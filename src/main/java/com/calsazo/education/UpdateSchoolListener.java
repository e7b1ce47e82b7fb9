package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/** The school saved: the profile is fetched and stored again (commitSchool); a refusal shows the server's message. */
final class UpdateSchoolListener implements ApiListener {
	final SchoolFragment fragment;

	UpdateSchoolListener(SchoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		JSONObject json = (JSONObject) result;
		if (json.optInt("status", -1) == 0) {
			fragment.commitSchool();
		} else {
			ToastUtil.show(fragment.activity, json.optString("msg"));
		}
	}

	@Override
	public void onError(Object error) {
		ToastUtil.showNetworkErrorToast(fragment.activity);
	}
}
