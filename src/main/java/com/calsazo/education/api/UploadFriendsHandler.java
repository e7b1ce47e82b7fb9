package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.AddressUploadResult;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadFriendsHandler extends AsyncHttpResponseHandler {
	UploadFriendsHandler(FriendsUploader friendsuploader) {
		super();
		host = friendsuploader;
	}

	@Override
	public final void onSuccess(int i, Header aheader[], byte abyte0[]) {
		String s;
		if (abyte0 == null)
			s = "";
		else
			s = new String(abyte0);
		Logger.e("uploadFriends onSuccess result", s);
		int j;
		try {
			JSONObject jsonobject = new JSONObject(s);
			j = jsonobject.getInt("status");
		} catch (JSONException jsonexception) {
			host.listener.onError(i);
			jsonexception.printStackTrace();
			return;
		}
		Gson gson;
		gson = new Gson();
		if (j == 0) {
			AddressUploadResult result = gson.fromJson(s, AddressUploadResult.class);
			host.listener.onResult(result);
		} else {
			host.listener.onError(i);
		}
	}

	@Override
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
		String s;
		if (abyte0 != null) {
			try {
				s = new String(abyte0);
				Logger.e("uploadFriends onFailed result", s);
				JSONObject jsonobject = new JSONObject(s);
				host.listener.onError(i);
			} catch (JSONException jsonexception) {
				host.listener.onError(i);
				jsonexception.printStackTrace();
			}
		} else {
			host.listener.onError(i);
		}
	}

	final FriendsUploader host;
}
