/*
 * Handles the reply to FriendsUploader.uploadFriends and logs the body. When its integer status is
 * 0, the body is decoded into an AddressUploadResult for the host's listener. Any other status, a
 * parse error or a transport failure is reported as onError with the HTTP status code.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.AddressUploadResult;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadFriendsHandler extends AsyncHttpResponseHandler {
	UploadFriendsHandler(FriendsUploader uploader) {
		super();
		host = uploader;
	}

	@Override
	public final void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
		String body;
		if (responseBody == null)
			body = "";
		else
			body = new String(responseBody);
		Logger.e("uploadFriends onSuccess result", body);
		int status;
		try {
			JSONObject jsonobject = new JSONObject(body);
			// A status field that is missing or not numeric, or the empty body used for a null
			// response, sends onError(statusCode) and returns before Gson runs.
			status = jsonobject.getInt("status");
		} catch (JSONException jsonexception) {
			host.listener.onError(statusCode);
			jsonexception.printStackTrace();
			return;
		}
		Gson gson;
		gson = new Gson();
		if (status == 0) {
			AddressUploadResult result = gson.fromJson(body, AddressUploadResult.class);
			host.listener.onResult(result);
		} else {
			host.listener.onError(statusCode);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
		String body;
		// With a body, onFailure logs it before reporting. Every branch gives onError(statusCode).
		if (responseBody != null) {
			try {
				body = new String(responseBody);
				Logger.e("uploadFriends onFailed result", body);
				JSONObject jsonobject = new JSONObject(body);
				host.listener.onError(statusCode);
			} catch (JSONException jsonexception) {
				host.listener.onError(statusCode);
				jsonexception.printStackTrace();
			}
		} else {
			host.listener.onError(statusCode);
		}
	}

	final FriendsUploader host;
}
