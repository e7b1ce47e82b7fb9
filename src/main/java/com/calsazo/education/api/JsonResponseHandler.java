/*
 * Passes a status-0 reply to the listener as the parsed JSONObject itself. Any other status
 * reports the msg text. Unparsable JSON, or a missing status or msg key, reports the exception
 * text.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    JsonResponseHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            JSONObject jsonObject = new JSONObject(response == null ? "" : new String(response));
            int status = jsonObject.getInt("status");
            if (status == 0) {
                if (api.listener != null) {
                    api.listener.onResult(jsonObject);
                }
            } else {
                // The error paths call the listener with no null check, unlike the status-0 path,
                // so a listener must be set.
                api.listener.onError(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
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
