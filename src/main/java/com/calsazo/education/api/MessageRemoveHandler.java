/*
 * Reports the result of removing one message to the owning TeacherApi's listener. The handler
 * keeps the id it was created with and copies it onto the parsed MessageRemoveModel, so onResult
 * learns which message was removed even if the response does not carry it. Status 0 means success;
 * any other status, bad JSON or a transport failure becomes a new MessageRemoveFailedModel.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.MessageRemoveFailedModel;
import com.calsazo.education.model.MessageRemoveModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class MessageRemoveHandler extends AsyncHttpResponseHandler {
	final TeacherApi teacherApi;
	/**
	 * Id of the message being removed, as passed in by removeStudentMessage.
	 */
	final String messageId;
	MessageRemoveHandler(final TeacherApi teacherApi, String messageId) {
		super();
		this.teacherApi = teacherApi;
		this.messageId = messageId;
	}
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String content = response == null ? "" : new String(response);

		if(null != teacherApi.listener) {
			try {
				Gson gson = new Gson();
				MessageRemoveModel model = gson.fromJson(content, MessageRemoveModel.class);
				if(model != null) {
					model.messageId = messageId;
				}

				if(null != model && model.status == 0) {
					teacherApi.listener.onResult(model);
				} else {
					if(model != null && model.msg != null) {
						ToastUtil.show(teacherApi.context, model.msg);
					}
					teacherApi.listener.onError(new MessageRemoveFailedModel());
				}
			} catch(JsonSyntaxException e) {
				teacherApi.listener.onError(new MessageRemoveFailedModel());
			}

		}
	}
	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		teacherApi.listener.onError(new MessageRemoveFailedModel());
	}
}
