/*
 * Decodes the subject-list reply of TopicApi.fetchSubjectList into a SubjectWhole and passes it to
 * the host's listener. onFailure does nothing.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.SubjectWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class SubjectListHandler extends AsyncHttpResponseHandler {
	SubjectListHandler(TopicApi api) {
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
		SubjectWhole subjectwhole;
		// Without a listener the body is not parsed.
		if (host.listener == null)
			return;
		Gson gson = new Gson();
		try {
			subjectwhole = gson.fromJson(body, SubjectWhole.class);
			// A null model or null result calls no callback, so only malformed JSON reaches
			// onError.
			if (subjectwhole != null && subjectwhole.result != null)
				host.listener.onResult(subjectwhole);
		} catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		}

		return;
	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
	}

	final TopicApi host;
}
