/*
 * Decodes the grade-list reply of TopicApi.fetchGradeList into a GradeWhole and passes it to the
 * host's listener.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.GradeWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class GradeListHandler extends AsyncHttpResponseHandler {
	GradeListHandler(TopicApi api) {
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
		GradeWhole gradewhole;
		// Without a listener the body is not parsed.
		if (host.listener == null)
			return;
		Gson gson = new Gson();
		try {
			gradewhole = gson.fromJson(body, GradeWhole.class);
			// Only a parsed model with a non-null result reaches onResult. A null model or null
			// result calls neither callback, so only malformed JSON reaches onError.
			if (gradewhole != null && gradewhole.result != null)
				host.listener.onResult(gradewhole);
		} catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		}

		return;
	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
		host.listener.onError(null);
	}

	final TopicApi host;
}
