package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.calsazo.education.helper.Logger;

final class SimpleStatusHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    SimpleStatusHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            // A null body is read as empty and goes to the catch. A listener must be set before the
            // response arrives.
            JSONObject jsonObject = new JSONObject(response == null ? "" : new String(response));
            // Status 0 reaches onResult with null; any other status is a failed request.
            if (jsonObject.getInt("status") == 0) {
                api.listener.onResult(null);
            } else {
                api.listener.onError(jsonObject.toString());
            }
        } catch (JSONException e) {
            Logger.warn("AuthAPI", String.valueOf(e));
            api.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (api.listener != null) {
            api.listener.onError(error.toString());
        }
    }
}
