/*
 * Sends invite replies through api.postToUi. A success posts InviteResultRunnable, which parses
 * the body. A failure posts NoNetworkRunnable with the body as JSON or, if the body does not
 * parse, with an empty JSON object.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class InviteResponseHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    InviteResponseHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // Parsing is left to the posted runnable, so this callback does no JSON work itself.
        api.postToUi(new InviteResultRunnable(this, response));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
        try {
            // A null or non-JSON body throws here. Such failures reach the listener with an
            // empty JSON object.
            JSONObject jsonObject = new JSONObject(response == null ? "" : new String(response));
            api.postToUi(new NoNetworkRunnable(this, jsonObject));
        } catch (JSONException e1) {
            e1.printStackTrace();
            api.postToUi(new NoNetworkRunnable(this, new JSONObject()));
        }
    }
}
