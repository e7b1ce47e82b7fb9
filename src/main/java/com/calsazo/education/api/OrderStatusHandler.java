/*
 * Takes the result string from an order-status reply and passes it to onResult. A body that is not
 * JSON, or has no result key, sends an empty string to onError. A transport failure sends the
 * error text.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderStatusHandler extends AsyncHttpResponseHandler {
    final PayApi api;

    OrderStatusHandler(PayApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        final String str = response == null ? "" : new String(response);
        try {
            JSONObject jsonObject = new JSONObject(str);

            String result = jsonObject.getString("result");

            if(api.listener != null){
                api.listener.onResult(result);
            }
        }catch (JSONException je){
            // This path has no listener null check, so a listener must be set.
            api.listener.onError("");
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
        if (api.listener != null) {
            api.listener.onError(e.toString());
        }
    }

}
