/*
 * Relays the reply to VipApi.payFee to the owner's listener as raw JSON, without a model class. A
 * success body that parses goes to onResult as a JSONObject, while a null or non-JSON success body
 * produces no callback. On failure a JSON body goes to onError as a JSONObject and a null body to
 * onError(null). A non-JSON failure body only prints its stack trace.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class PayFeeHandler extends AsyncHttpResponseHandler {

    final VipApi owner;

    PayFeeHandler(VipApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (this.owner.listener != null && this.owner.listener != null) {
            if (responseBody != null) {
                try {
                    String json = new String(responseBody);
                    JSONObject object = new JSONObject(json);
                    if (this.owner.listener != null) {
                        this.owner.listener.onResult(object);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        if (responseBody != null) {
            try {
                String json = new String(responseBody);
                JSONObject jj = new JSONObject(json);
                if (this.owner.listener != null) {
                    this.owner.listener.onError(jj);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.owner.listener.onError(null);
        }
    }
}
