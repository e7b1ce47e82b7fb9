/*
 * Turns the reply to TopicApi.acceptTopic into listener calls and toasts. The body is read as
 * JSON, and its status string decides between onResult(null) and showing the server's msg. Parse
 * errors go to onError.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.helper.Logger;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class AcceptTopicHandler extends AsyncHttpResponseHandler {
	AcceptTopicHandler(TopicApi api) {
		super();
		host = api;
	}

	@Override
	public final void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
		String body;
		if (responseBody == null)
			body = "";
		else
			body = new String(responseBody);
		// With no listener registered, the reply is dropped without parsing or any toast.
		if (host.listener == null)
			return;
		Gson gson = new Gson();
		try {
			String status;
			String msg;
			try {
				// Both status and msg must be present. A body missing either, or the empty body
				// used for a null response, throws JSONException, reports onError and returns.
				JSONObject jsonobject = new JSONObject(body);
				status = jsonobject.getString("status");
				msg = jsonobject.getString("msg");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				host.listener.onError(jsonexception.toString());
				return;
			}
			// Only status "0" calls onResult(null) and shows a fixed toast. Any other status only
			// toasts msg, and the listener is not called.
			if (status.equals("0")) {
				host.listener.onResult(null);
				ToastUtil.show(host.context5, "\u91c7\u7eb3\u6210\u529f");
			} else {
				ToastUtil.show(host.context5, msg);
			}
			
		} catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		}
		return ;

	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
		host.listener.onError(null);
		Logger.e(host.TAG, "failed......");
		ToastUtil.show(host.context5, "\u7f51\u7edc\u5f02\u5e38");
	}

	final TopicApi host;
}
