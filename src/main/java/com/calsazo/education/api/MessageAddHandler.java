/*
 * Turns the reply to an add-message request into a callback on the owning TeacherApi's listener. A
 * parsed MessageAddModel reaches onResult only when it has a result and status 0. Every other
 * outcome, including bad JSON and transport failure, is reported as a new MessageAddFailedModel,
 * and the server message is toasted first when there is one.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.MessageAddFailedModel;
import com.calsazo.education.model.MessageAddModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class MessageAddHandler extends AsyncHttpResponseHandler {
	final TeacherApi teacherApi;
	MessageAddHandler(final TeacherApi teacherApi) {
		super();
		this.teacherApi = teacherApi;
	}
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String content = response == null ? "" : new String(response);

		if(null != teacherApi.listener) {
			try {
				Gson gson = new Gson();
				MessageAddModel model = gson.fromJson(content, MessageAddModel.class);
				if(null != model && null != model.result && model.status == 0) {
					teacherApi.listener.onResult(model);
				} else {
					if(model != null && model.msg != null) {
						ToastUtil.show(teacherApi.context, model.msg);
					}

					teacherApi.listener.onError(new MessageAddFailedModel());
				}
			} catch(JsonSyntaxException e) {
				teacherApi.listener.onError(new MessageAddFailedModel());
			}

		}
	}
	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		teacherApi.listener.onError(new MessageAddFailedModel());
	}
}
