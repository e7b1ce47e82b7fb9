/*
 * Parses a user-info reply into a UserInfoModel on the callback thread. It then posts
 * UserInfoRunnable through api.postToUi to store the user and notify the listener. A failure sends
 * the raw body, or an empty string, to onError.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.UserInfoModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import com.calsazo.education.helper.Logger;

final class UserInfoHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    UserInfoHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        final String str = response == null ? "" : new String(response);
        final UserInfoModel userInfo = (UserInfoModel) AuthApi.parseJson(str, UserInfoModel.class);
        Logger.debug("uerInfo(", str.toString());
        // The raw text is passed along so that a null model can still report what the server sent.
        api.postToUi(new UserInfoRunnable(this, userInfo, str));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        final String str = response == null ? "" : new String(response);
        if (api.listener != null) {
            api.listener.onError(str);
        }
    }

}
