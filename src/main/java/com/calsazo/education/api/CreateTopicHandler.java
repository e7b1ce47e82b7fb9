package com.calsazo.education.api;

import com.google.gson.JsonSyntaxException;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class CreateTopicHandler extends AsyncHttpResponseHandler {
	CreateTopicHandler(TopicApi topicapi) {
		super();
		host = topicapi;
	}

	@Override
	public final void onSuccess(int i, Header aheader[], byte abyte0[]) {
		String s;
		if (abyte0 == null)
			s = "";
		else
			s = new String(abyte0);
		if (host.listener == null)
			return;
		try {
			JSONObject jsonobject = new JSONObject(s);
			String s1 = jsonobject.getString("status");
			String s2 = jsonobject.getString("msg");
			if (s1.equals("0"))
				host.listener.onResult(null);
			else {
				ToastUtil.show(host.context5, s2);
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
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
		host.listener.onError(null);
		ToastUtil.show(host.context5, "\u7f51\u7edc\u5f02\u5e38");
	}

	final TopicApi host;
}
