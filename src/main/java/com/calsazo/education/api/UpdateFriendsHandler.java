package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.AddressUploadResult;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class UpdateFriendsHandler extends AsyncHttpResponseHandler {
	UpdateFriendsHandler(FriendsUploader friendsuploader) {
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
		Logger.e("updateFriends onSuccess result", s);
		
		int k;
		try {
			JSONObject jsonobject = new JSONObject(s);
			k = jsonobject.getInt("status");
		} catch (JSONException jsonexception) {
			host.listener.onError(i);
			jsonexception.printStackTrace();
			return;
		}
		Gson gson;
		gson = new Gson();
		if (k == 0) {
			AddressUploadResult result = gson.fromJson(s, AddressUploadResult.class);
			host.listener.onResult(result);
		} else {
			host.listener.onError(i);
		}
	}

	@Override
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
		if (abyte0 != null)
			try {
				JSONObject jsonobject = new JSONObject(new String(abyte0));
				host.listener.onError(i);
			} catch (JSONException jsonexception) {
				host.listener.onError(i);
				jsonexception.printStackTrace();
			}
		else
			host.listener.onError(i);
	}

	final FriendsUploader host;
}
