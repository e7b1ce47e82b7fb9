/*
 * Handles the reply to TopicApi.createTopic by reading status and msg from the JSON body with
 * org.json. It then either tells the host's listener or toasts on the host's context5.
 */
package com.calsazo.education.api;

import com.google.gson.JsonSyntaxException;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class CreateTopicHandler extends AsyncHttpResponseHandler {
	CreateTopicHandler(TopicApi api) {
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
		if (host.listener == null)
			return;
		try {
			JSONObject jsonobject = new JSONObject(body);
			// A missing status or msg field, or an empty body, lands in the JSONException branch
			// and becomes onError with the exception text.
			String status = jsonobject.getString("status");
			String msg = jsonobject.getString("msg");
			// Status "0" gives onResult(null). Other statuses only toast msg, and the listener is
			// not called.
			if (status.equals("0"))
				host.listener.onResult(null);
			else {
				ToastUtil.show(host.context5, msg);
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			host.listener.onError(jsonexception.toString());
		}
		catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		}
	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
		host.listener.onError(null);
		ToastUtil.show(host.context5, "\u7f51\u7edc\u5f02\u5e38");
	}

	final TopicApi host;
}
