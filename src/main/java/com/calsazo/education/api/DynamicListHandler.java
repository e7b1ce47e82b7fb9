/*
 * Delivers the trend list fetched by ids to the owner's listener, parsing it with the owner's
 * parseDynamicList, so the owner's list type also decides the delete flag and host students of
 * each item. Success needs a parsed result whose status is "0"; anything else, or a transport
 * failure, gives onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.DynamicMode;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class DynamicListHandler extends AsyncHttpResponseHandler {
    final TrendApi owner;

    DynamicListHandler(TrendApi trendApi) {
        owner = trendApi;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = responseBody == null ? "" : new String(responseBody);
        // With no listener the reply is dropped unparsed.
        if (owner.listener == null) {
            return;
        }
        try {
            DynamicMode resultData = owner.parseDynamicList(response);

            if (resultData == null || !"0".equals(resultData.getStatus())) {
                owner.listener.onError(null);
                return;
            }
            owner.listener.onResult(resultData);

        } catch (JsonSyntaxException e) {
            owner.listener.onError(null);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.listener.onError(null);
    }
}
