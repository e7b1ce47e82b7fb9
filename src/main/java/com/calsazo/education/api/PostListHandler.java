/*
 * Receives a page of study topics for StudyTopicApi.fetchTopicList, saves them in TopicStore under
 * the key "1" and forwards the parsed PostWhole to the owner's listener. The type given at
 * construction decides whether stored topics are cleared first.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.data.TopicStore;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.PostWhole;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class PostListHandler extends AsyncHttpResponseHandler {
	PostListHandler(StudyTopicApi api, int requestType) {
		super();
		owner = api;
		type = requestType;
	}

	@Override
	public final void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
		String body;
		if (responseBody == null)
			body = "";
		else
			body = new String(responseBody);
		if (owner.listener != null) {
			Gson gson = new Gson();
			try {
				PostWhole postwhole = gson.fromJson(body, PostWhole.class);
				// Type 1 clears the stored topics before the new page is saved. This happens even
				// when the reply then fails the checks below.
				if (1 == type)
					TopicStore.clearTopics(owner.context, "1");
				// A null result or null topics list toasts the server msg and never reaches the
				// listener. A null model, as from an empty body, shows nothing at all.
				if (postwhole == null || postwhole.result == null) {
					if (postwhole != null)
						ToastUtil.show(EDUApplication.getInstance(), postwhole.msg);
				} else {
					if (postwhole.result.topics != null) {
						Logger.e(StudyTopicApi.TAG, (new StringBuilder("size is ")).append(postwhole.result.topics.size()).toString());
						TopicStore.saveTopics(owner.context6, postwhole.result.topics, "1");
						if (postwhole != null)
							owner.listener.onResult(postwhole);
					} else {
						ToastUtil.show(EDUApplication.getInstance(), postwhole.msg);
					}

				}

				
			} catch (JsonSyntaxException jsonsyntaxexception) {
				owner.listener.onError(jsonsyntaxexception.toString());
			}
			return;
		}
	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
		if (owner.listener != null)
			owner.listener.onError(null);
		Logger.e(StudyTopicApi.TAG, "failed......");
	}

	final StudyTopicApi owner;
	final int type;
}
