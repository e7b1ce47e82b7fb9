/*
 * Parses a further page of replies and passes it to the owning TeacherApi's listener as is, with
 * no status check. Parse errors report the exception text, and transport failures report null.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.MessageReplyListNextPage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ReplyListNextPageHandler extends AsyncHttpResponseHandler {
	final TeacherApi teacherApi;
	ReplyListNextPageHandler(final TeacherApi teacherApi) {
		super();
		this.teacherApi = teacherApi;
	}
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String content = response == null ? "" : new String(response);

		if(null != teacherApi.listener) {
			try {
				Gson gson = new Gson();
				MessageReplyListNextPage model = gson.fromJson(content, MessageReplyListNextPage.class);
				// An empty body yields a null model, which still goes to onResult.
				teacherApi.listener.onResult(model);
			} catch(JsonSyntaxException e) {
				teacherApi.listener.onError(e.toString());
			}

		}
	}
	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		if(null != teacherApi.listener) {
			teacherApi.listener.onError(null);
		}
	}
}
