package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.SubjectWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class SubjectListHandler extends AsyncHttpResponseHandler {
	SubjectListHandler(TopicApi topicapi) {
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
		SubjectWhole subjectwhole;
		if (host.listener == null)
			return;
		Gson gson = new Gson();
		try {
			subjectwhole = gson.fromJson(s, SubjectWhole.class);
			if (subjectwhole != null && subjectwhole.result != null)
				host.listener.onResult(subjectwhole);
		} catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		}

		return;
	}

	@Override
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
	}

	final TopicApi host;
}
