/*
 * Second stage of posting a topic with an image. It receives the upload reply started by
 * TopicApi.uploadFile, then on success calls createTopic with the returned URL and the content,
 * imageId, grade and subject it was built with.
 */
package com.calsazo.education.api;


import cc.senior.oe.st.edy.R;

import com.google.gson.Gson;
import com.calsazo.education.HomeActivity;
import com.calsazo.education.model.BindModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class FileUploadHandler extends AsyncHttpResponseHandler {
	FileUploadHandler(TopicApi topicApi, String content, String imageId, String grade, String subject) {
		super();
		api = topicApi;
		this.content = content;
		this.imageId = imageId;
		this.grade = grade;
		this.subject = subject;
	}

	@Override
	public final void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
		String body;
		if (responseBody == null)
			body = "";
		else
			body = new String(responseBody);
		Gson gson = new Gson();
		BindModel bindmodel = gson.fromJson(body, BindModel.class);
		
		// createTopic runs only when there is a model, status 0, a result and result.url. If any
		// check fails, the server msg is toasted. When the body parsed to null, as an empty body
		// does, the network_error string is toasted instead.
		if (bindmodel != null && bindmodel.status == 0 && bindmodel.result != null && bindmodel.result.url != null) {
			api.createTopic(content, bindmodel.result.url, imageId, grade, subject);
		} else {
			ToastUtil.show(HomeActivity.getInstance(), bindmodel != null ? bindmodel.msg : api.context.getString(R.string.network_error));
		}

		
	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
		ToastUtil.show(api.context, api.context.getString(R.string.network_error));
	}

	final TopicApi api;
	final String content;
	final String grade;
	final String imageId;
	final String subject;
}
