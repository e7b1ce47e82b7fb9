/*
 * Sends the phone's contact numbers to the server and asks for the refreshed list, each as a
 * cookie-carrying request. XXBHttpResponseHandler unwraps the reply, then UploadFriendsHandler or
 * UpdateFriendsHandler handles it and reports to this object's listener.
 */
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

	public final void uploadFriends(boolean complete, String mobiles) {
		RequestParams requestparams = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		// The boolean is sent as 1 or 0; for example, complete=true gives complete=1.
		int completeFlag;
		if (complete)
			completeFlag = 1;
		else
			completeFlag = 0;
		requestparams.put("complete", completeFlag);
		requestparams.put("mobiles", mobiles);
		com.calsazo.education.helper.Logger.e("uploadFriends params", requestparams.toString());
		UploadFriendsHandler uploadHandler = new UploadFriendsHandler(this);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, uploadHandler);
		// Both methods call setCookie before request, so the stored cookie tag is applied to that
		// call.
		HttpHelper.setCookie(true, cookie);
		HttpHelper.request(context, true, "http://webapi.study.example:3000/api/address/upload", requestparams, responseHandler);
	}

	public final void updateFriends() {
		RequestParams requestparams = new RequestParams();
		String cookie = AppPrefs.getCookieTag(context);
		UpdateFriendsHandler updateHandler = new UpdateFriendsHandler(this);
		XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, updateHandler);
		HttpHelper.setCookie(true, cookie);
		HttpHelper.request(context, true, "http://webapi.study.example:3000/api/address/update", requestparams, responseHandler);
	}
}
