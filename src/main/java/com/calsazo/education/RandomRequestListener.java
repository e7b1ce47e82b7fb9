/*
 * Handles the answer to the random teacher request. On success it toasts the server's msg, or a
 * default when msg is missing, returns requestCode as the result and closes. On failure it toasts
 * the error text, or a default when the error is not a non-empty String, and stays open.
 */
package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * A random request sent closes the screen with the result the answer page waits for.
 */
final class RandomRequestListener implements ApiListener {

	final RequestTeacherChoiceActivity activity;

	RandomRequestListener(RequestTeacherChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result) {
		ToastUtil.show(activity, ((JSONObject) result).optString("msg", "请求已发送"));
		// The result code returned is the activity's requestCode value, not RESULT_OK.
		activity.setResult(RequestTeacherChoiceActivity.requestCode);
		activity.finish();
	}

	@Override
	public final void onError(Object error) {
		ToastUtil.show(activity, error instanceof String && ((String) error).length() > 0 ? (String) error : "请求失败，请稍后再试");
	}
}
