package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public final class FriendsUploader extends ApiBase {
	public FriendsUploader(Context context) {
		super(context);
	}

	public final void uploadFriends(boolean flag, String s) {
		RequestParams requestparams = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		int i;
		if (flag)
			i = 1;
		else
			i = 0;
		requestparams.put("complete", i);
		requestparams.put("mobiles", s);
		com.calsazo.education.helper.Logger.e("uploadFriends params", requestparams.toString());
		UploadFriendsHandler UploadFriendsHandler = new UploadFriendsHandler(this);
		XXBHttpResponseHandler xxbhttpresponsehandler = new XXBHttpResponseHandler(context, UploadFriendsHandler);
		HttpHelper.setCookie(true, cookie);
		HttpHelper.request(context, true, "http://webapi.study.example:3000/api/address/upload", requestparams, xxbhttpresponsehandler);
	}

	public final void updateFriends() {
		RequestParams requestparams = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		UpdateFriendsHandler UpdateFriendsHandler = new UpdateFriendsHandler(this);
		XXBHttpResponseHandler xxbhttpresponsehandler = new XXBHttpResponseHandler(context, UpdateFriendsHandler);
		HttpHelper.setCookie(true, cookie);
		HttpHelper.request(context, true, "http://webapi.study.example:3000/api/address/update", requestparams, xxbhttpresponsehandler);
	}
}
