/*
 * Passes the "result" array of a school-list reply, requested via AreaRequest.loadSchool, to that
 * request's listener. Its progress dialog is closed after success, after a JSON error and after a
 * transport failure, the last also showing a toast. A malformed body reaches the listener as
 * nothing.
 */
package com.calsazo.education.api;

import android.app.AlertDialog;

import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SchoolListHandler extends AsyncHttpResponseHandler {

	final AreaRequest host;
	final AlertDialog dialog;

	SchoolListHandler(AreaRequest request, AlertDialog dialog) {
		host = request;
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = responseBody != null ? new String(responseBody) : "";
			JSONObject jsonObject = new JSONObject(result);

			// getJSONArray throws when "result" is missing or is not an array, so that case also
			// ends in the catch without notifying the listener.
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			if (null != jsonArray) {
				host.listener.onResult(jsonArray);
			}
			AreaRequest.dismissDialog(dialog);
		} catch (JSONException e) {
			e.printStackTrace();
			AreaRequest.dismissDialog(dialog);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtil.show(host.context, "没有网络了，检查一下吧！");
		AreaRequest.dismissDialog(dialog);
	}
}
