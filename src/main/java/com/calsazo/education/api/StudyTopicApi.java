/*
 * Builds the study-topic list and detail requests and sends them through HttpHelper, with
 * per-request handlers reporting to the inherited listener. The three list calls check the network
 * first and call listener.onError(null) at once when offline. The detail, reply-detail and reply
 * calls send without that check and pass StudyTopicJsonHandler directly, not wrapped in
 * XXBHttpResponseHandler.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public class StudyTopicApi extends ApiBase {
	/**
	 * Log tag, also used by PostListHandler.
	 */
	static final String TAG = StudyTopicApi.class.getSimpleName();
	/**
	 * The same Context as the inherited context; PostListHandler reads it through this field when
	 * saving topics.
	 */
	Context context6;

	public StudyTopicApi(Context context) {
		super(context);
		context6 = context;
	}

	/**
	 * Requests ten topics filtered by grade, subject and reply status. type is also handed to
	 * PostListHandler, where 1 clears the stored list.
	 */
	public final void fetchTopicList(int type, String grade, String subject, String replyStatus, long timeStamp) {
		RequestParams requestparams = new RequestParams();
		// Only type 2 sends the time parameter; for example, type 2 with timeStamp 1700 adds
		// time="1700". For other types timeStamp is ignored.
		if (2 == type)
			requestparams.put("time", String.valueOf(timeStamp));
		requestparams.put("type", String.valueOf(type));
		requestparams.put("count", "10");
		requestparams.put("grade", grade);
		requestparams.put("subject", subject);
		requestparams.put("replystatus", replyStatus);
		PostListHandler handler = new PostListHandler(this, type);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context6, handler);
		if (NetworkUtil.isNetworkAvailable(context6)) {
			com.calsazo.education.helper.Logger.e(TAG, "url is http://webapi.study.example:3000/api/studytopic/list");
			com.calsazo.net.HttpHelper.request(context, false, "http://webapi.study.example:3000/api/studytopic/list", requestparams, responseHandler);
		} else {
			// Offline, no request is made and the listener gets onError(null) on the calling
			// thread.
			listener.onError(null);
		}
	}

	/**
	 * Fetches page pageNo of the reply list, ten per page. Unlike the other list calls, it
	 * installs the stored cookie before sending.
	 */
	public final void fetchMyReplyList(int pageNo) {
		RequestParams requestparams = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		requestparams.put("count", "10");
		// pageNo is sent as an int and is also given to MyReplyListHandler.
		requestparams.put("pageno", pageNo);
		MyReplyListHandler handler = new MyReplyListHandler(this, pageNo);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context6, handler);
		if (NetworkUtil.isNetworkAvailable(context6)) {
			HttpHelper.setCookie(false, cookie);
			com.calsazo.education.helper.Logger.e(TAG, "url is http://webapi.study.example:3000/api/studytopic/myreplylist_v2");
			com.calsazo.net.HttpHelper.request(context, false, "http://webapi.study.example:3000/api/studytopic/myreplylist_v2", requestparams, responseHandler);
		} else {
			listener.onError(null);
		}
	}

	/**
	 * Same paging rule as fetchTopicList: ten items, with time added only when type is 2.
	 */
	public final void fetchMyAskList(int type, long timeStamp) {
		RequestParams requestparams = new RequestParams();
		requestparams.put("type", String.valueOf(type));
		requestparams.put("count", "10");
		if (2 == type)
			requestparams.put("time", String.valueOf(timeStamp));
		MyAskListHandler handler = new MyAskListHandler(this, type);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context6, handler);
		if (NetworkUtil.isNetworkAvailable(context6)) {
			com.calsazo.education.helper.Logger.e(TAG, "url is http://webapi.study.example:3000/api/studytopic/myasklist");
			com.calsazo.net.HttpHelper.request(context, false, "http://webapi.study.example:3000/api/studytopic/myasklist", requestparams, responseHandler);
		} else {
			listener.onError(null);
		}
	}

	/** A help topic and a page of its replies: onResult gets the JSON result {topic, replies, accepted_reply_id}. */
	public final void fetchTopicDetail(String topicId, int pageNo) {
		RequestParams requestparams = new RequestParams();
		requestparams.put("topic_id", topicId);
		requestparams.put("pageno", String.valueOf(pageNo));
		requestparams.put("count", "10");
		// The handler receives the raw response directly, with no XXBHttpResponseHandler wrapper
		// and no network check beforehand.
		HttpHelper.request(context, false, "http://webapi.study.example:3000/api/studytopic/detail", requestparams,
				new StudyTopicJsonHandler(this));
	}

	/** One answer with its question: onResult gets the JSON result {teacher, student, teacherOffer, learnMessages, is_accept}. */
	public final void fetchReplyDetail(String replyId) {
		RequestParams requestparams = new RequestParams();
		requestparams.put("reply_id", replyId);
		HttpHelper.request(context, false, "http://webapi.study.example:3000/api/studytopic/replydetail", requestparams,
				new StudyTopicJsonHandler(this));
	}

	/** Answers a help topic: onResult gets the JSON result {_id}. */
	public final void replyTopic(String topicId, String content) {
		RequestParams requestparams = new RequestParams();
		requestparams.put("topic_id", topicId);
		requestparams.put("content", content);
		HttpHelper.request(context, false, "http://webapi.study.example:3000/api/studytopic/reply", requestparams,
				new StudyTopicJsonHandler(this));
	}
}
