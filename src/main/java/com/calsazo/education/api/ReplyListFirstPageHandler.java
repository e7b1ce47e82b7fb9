/*
 * Parses the first page of replies to a message and passes it to the owning TeacherApi's listener,
 * tagged with whether it was requested right after posting a message.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.MessageReplyListFristPage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ReplyListFirstPageHandler extends AsyncHttpResponseHandler {
	final TeacherApi teacherApi;
	/**
	 * Copied onto the model's isPostMessageInThisActivity before onResult, so the result carries
	 * the flag its request was made with.
	 */
	final boolean isPostMessage;
	ReplyListFirstPageHandler(final TeacherApi teacherApi, final boolean isPostMessage) {
		super();
		this.teacherApi = teacherApi;
		this.isPostMessage = isPostMessage;
	}
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String content = response == null ? "" : new String(response);

		if(null != teacherApi.listener) {
			try {
				Gson gson = new Gson();
				MessageReplyListFristPage model = gson.fromJson(content, MessageReplyListFristPage.class);
				// An empty body parses to null and is reported as onError(null) before the flag is
				// written, since writing it would throw.
				if(null == model) {
					teacherApi.listener.onError(null);
					return;
				}
				model.isPostMessageInThisActivity = isPostMessage;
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
