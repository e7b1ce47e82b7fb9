/*
 * Reports the outcome of an upvote request from TrendApi to its listener. A parsed status of 0
 * gives onResult("AddUpvoteSuccess"). A non-zero status, malformed JSON or a failed request all
 * call onError(null), so the listener cannot tell these causes apart.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.SimpleResp;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 点赞的响应处理器
 */
final class AddUpvoteResponseHandler extends AsyncHttpResponseHandler {

    final TrendApi owner;

    AddUpvoteResponseHandler(TrendApi api) {
        this.owner = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String body = data == null ? "" : new String(data);

        // With no listener there is nobody to notify, so parsing is skipped.
        if (this.owner.listener == null) {
            return;
        }

        try {
            SimpleResp response = new Gson().fromJson(body, SimpleResp.class);

            if (response != null && response.status == 0) {
                this.owner.listener.onResult("AddUpvoteSuccess");
            } else {
                this.owner.listener.onError(null);
            }
        } catch (JsonSyntaxException e) {
            this.owner.listener.onError(null);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        this.owner.listener.onError(null);
    }
}
