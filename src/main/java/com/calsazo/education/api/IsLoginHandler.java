/*
 * Parses the is-login reply, saves the login flag to AppPrefs, and passes the result object to the
 * AuthApi listener, or sends an error message on a bad status, a failed parse or a transport
 * failure.
 */
package com.calsazo.education.api;

import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.IsUserLoginModel;
import com.calsazo.education.model.IsUserLoginModel.IsLoginResult;
import com.calsazo.education.prefs.AppPrefs;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class IsLoginHandler extends AsyncHttpResponseHandler {

    final AuthApi api;

    IsLoginHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            // A null body becomes an empty string, which JSONObject rejects, so that case lands in
            // the catch and reaches onError.
            JSONObject json = new JSONObject(response == null ? "" : new String(response));
            int status = json.getInt("status");
            IsUserLoginModel isLoginModel = AuthApi.parseJson(json.toString(), IsUserLoginModel.class);
            // Success needs status 0 and a non-null Gson parse. The flag is saved to AppPrefs
            // before the listener hears of it.
            if (status == 0 && isLoginModel != null) {
                IsLoginResult result = isLoginModel.result;
                AppPrefs.setLoggedIn(api.context, isLoginModel.result.is_login);
                if (api.listener != null) {
                    api.listener.onResult(result);
                }
            } else {
                api.listener.onError(json.getString("msg"));
            }
        } catch (JSONException e) {
            Logger.e("AuthAPI", String.valueOf(e));
            api.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
        if(api.listener != null){
            api.listener.onError(e.toString());
        }
    }
}
