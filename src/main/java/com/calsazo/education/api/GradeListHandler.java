package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.GradeWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class GradeListHandler extends AsyncHttpResponseHandler {
	GradeListHandler(TopicApi topicapi) {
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
		GradeWhole gradewhole;
		if (host.listener == null)
			return;
		Gson gson = new Gson();
		try {
			gradewhole = gson.fromJson(s, GradeWhole.class);
			if (gradewhole != null && gradewhole.result != null)
				host.listener.onResult(gradewhole);
		} catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		}

		return;
	}

	@Override
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
		host.listener.onError(null);
	}

	final TopicApi host;
}
