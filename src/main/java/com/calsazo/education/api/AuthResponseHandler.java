package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.calsazo.education.helper.Logger;

/**
 * Handler for auth api which needs to response to caller ui.
 */
final class AuthResponseHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    AuthResponseHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // A null body becomes an empty string, which JSONObject rejects, so it goes to
        // onError then.
        final String str = response == null ? "" : new String(response);
        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.getInt("status");
            // Status 0 sends the raw body text to onResult and any other status sends it to
            // onError. A body without an integer status prints the stack trace and goes to onError.
            if (status == 0) {
                if (api.listener != null) {
                    api.listener.onResult(str);
                }
            } else {
                if (api.listener != null) {
                    api.listener.onError(str);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (api.listener != null) {
                api.listener.onError(str);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        Logger.e("AuthAPI", "获取url失败");
        // Failure forwards the body text, empty when there is none, and not the throwable.
        final String str = response == null ? "" : new String(response);
        if (api.listener != null) {
            api.listener.onError(str);
        }
    }

}
