/*
 * Sends the grade, subject and topic requests of the help-topic feature through HttpHelper. Each
 * request has its own handler class that reports to the inherited listener. Posting a topic with
 * an image takes two calls in order: uploadFile sends the image, then FileUploadHandler calls
 * createTopic with the returned URL. Only uploadFile wraps its handler in XXBHttpResponseHandler
 * and checks the network.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

public class TopicApi extends ApiBase {
	/**
	 * Log tag, used by AcceptTopicHandler on failure.
	 */
	final String TAG = TopicApi.class.getName();
	/**
	 * The same Context as the inherited context; AcceptTopicHandler and CreateTopicHandler toast
	 * on it.
	 */
	Context context5;

	public TopicApi(Context context) {
		super(context);
		context5 = context;
	}

	public final void fetchGradeList() {
		RequestParams requestparams = new RequestParams();
		GradeListHandler handler = new GradeListHandler(this);
		com.calsazo.net.HttpHelper.request(context, false, "http://webapi.study.example:3000/api/tag/gradelist", requestparams, handler);
	}

	public final void fetchSubjectList() {
		RequestParams requestparams = new RequestParams();
		SubjectListHandler handler = new SubjectListHandler(this);
		com.calsazo.net.HttpHelper.request(context, false, "http://webapi.study.example:3000/api/dic/getSubjects", requestparams, handler);
	}

	public final void acceptTopic(String userId, String topicId) {
		RequestParams requestparams = new RequestParams();
		requestparams.put("user_id", userId);
		requestparams.put("topic_id", topicId);
		AcceptTopicHandler handler = new AcceptTopicHandler(this);
		com.calsazo.net.HttpHelper.request(context, false, "http://webapi.study.example:3000/api/studytopic/accept", requestparams, handler);
	}

	/**
	 * FileUploadHandler calls this with the upload's returned URL as imageUrl.
	 */
	public final void createTopic(String content, String imageUrl, String imageId, String grade, String subject) {
		RequestParams requestparams = new RequestParams();
		requestparams.put("content", content);
		requestparams.put("image_url", imageUrl);
		requestparams.put("grade", grade);
		requestparams.put("subject", subject);
		requestparams.put("image_id", imageId);
		CreateTopicHandler handler = new CreateTopicHandler(this);
		com.calsazo.net.HttpHelper.request(context, false, "http://webapi.study.example:3000/api/studytopic/create", requestparams, handler);
	}

	// Uploads the image first; FileUploadHandler then creates the topic with the returned URL.
	public final void uploadFile(String content, String imagePath, String imageId, String grade, String subject) {
		try {
			RequestParams requestparams = new RequestParams();
			// Putting a File into RequestParams throws FileNotFoundException when the path does
			// not exist, and the catch below turns that into a toast.
			requestparams.put("userfile", new File(imagePath));
			requestparams.put("buz", 2);
			FileUploadHandler handler = new FileUploadHandler(this, content, imageId, grade, subject);
			XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
			// Offline, nothing is sent and no callback or toast follows.
			if (NetworkUtil.isNetworkAvailable(context))
				com.calsazo.net.HttpHelper.request(context, false, "http://webapi.study.example:3000/api/file/uploadupy_v2", requestparams, responseHandler);
		} catch (FileNotFoundException filenotfoundexception) {
			ToastUtil.show(context, "\u65e0\u6cd5\u627e\u5230\u672c\u5730\u6587\u4ef6");
		}
	}
}
