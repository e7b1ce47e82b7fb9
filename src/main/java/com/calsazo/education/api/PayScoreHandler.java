/*
 * Hands the reply to VipApi.payScore to the owner's listener as a JSONObject, with no model
 * parsing. On success a null body or text that is not JSON calls nothing, since the exception is
 * caught and dropped. On failure, JSON text is passed to onError as a JSONObject and a missing
 * body as onError(null). Text that is not JSON is printed as a stack trace and reaches no
 * listener.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class PayScoreHandler extends AsyncHttpResponseHandler {

    final VipApi owner;

    PayScoreHandler(VipApi owner) {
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
