/*
 * Handles the reply to a tenpay success notice. It reads status from the reply and reports it to
 * onResult as a fixed code string. A reply that is not JSON, or has no status, sends an empty
 * string to onError, and a transport failure sends the error text.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class TenpaySuccessHandler extends AsyncHttpResponseHandler {
    final PayApi api;

    TenpaySuccessHandler(PayApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        final String str = response == null ? "" : new String(response);
        try {
            JSONObject jsonObject = new JSONObject(str);

            int status = jsonObject.getInt("status");

            // Status 0 is reported as result code "9000", anything else as "6000".
            if (api.listener != null) {
                if (status == 0) {
                    api.listener.onResult("9000");
                } else {
                    api.listener.onResult("6000");
                }
            }
        } catch (JSONException je) {
            // This path has no listener null check, so a listener must be set before the reply
            // arrives.
            api.listener.onError("");
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (api.listener != null) {
            api.listener.onError(error.toString());
        }
    }
}
