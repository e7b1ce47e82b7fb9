/*
 * Turns the reply to a trend deletion request into a listener call. A body whose status is 0
 * reports the fixed string "RemoveDynamicSuccess" through onResult. A non-zero status, an empty or
 * unparseable body, or a transport failure reports onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.SimpleResp;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class DeleteTrendHandler extends AsyncHttpResponseHandler {
    final TrendApi owner;

    DeleteTrendHandler(TrendApi trendApi) {
        owner = trendApi;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body becomes an empty string, for which Gson returns null, so it ends in onError.
        String response = responseBody == null ? "" : new String(responseBody);
        if (owner.listener == null) {
            return;
        }
        try {
            SimpleResp simpleResp = new Gson().fromJson(response, SimpleResp.class);
            if (simpleResp == null || simpleResp.status != 0) {
                owner.listener.onError(null);
                return;
            }
            owner.listener.onResult("RemoveDynamicSuccess");
        } catch (JsonSyntaxException e) {
            owner.listener.onError(null);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.listener.onError(null);
    }
}
