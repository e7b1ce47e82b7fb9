package com.calsazo.education;

import com.calsazo.education.api.ApiListener;

/** The profile with the new school is stored: the school page returns result code 20. */
final class SchoolUserInfoListener implements ApiListener {
	final SchoolFragment fragment;

	SchoolUserInfoListener(SchoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		fragment.activity.setResult(20);
		fragment.activity.finish();
	}

	@Override
	public void onError(Object error) {
	}
}
