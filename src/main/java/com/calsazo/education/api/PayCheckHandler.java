/*
 * Reports a pay check to the ChargeApi listener: the whole reply JSONObject on status 0, the msg
 * text otherwise, and null when the body is not JSON or the request failed.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ChargeApi#checkPay(String, int)}: status 0 passes the reply's JSONObject ({result:{paid}}) on;
 * any other answer is an error.
 */
final class PayCheckHandler extends AsyncHttpResponseHandler {
    final ChargeApi api;

    PayCheckHandler(ChargeApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // Without a listener there is nothing to report, so the body is not even parsed.
        if (api.listener == null) {
            return;
        }
        try {
            // A null body becomes "", which JSONObject rejects, so it ends in the catch below.
            JSONObject json = new JSONObject(data == null ? "" : new String(data));
            // A reply without status reads as -1 and so counts as an error.
            if (json.optInt("status", -1) == 0) {
                api.listener.onResult(json);
            } else {
                api.listener.onError(json.optString("msg"));
            }
        } catch (JSONException e) {
            api.listener.onError(null);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (api.listener != null) {
            api.listener.onError(null);
        }
    }
}
