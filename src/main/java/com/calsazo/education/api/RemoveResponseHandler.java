/*
 * Reports a remove request made through TrendApi to its listener. A parsed status of 0 gives
 * onResult("RemoveSuccess"). A non-zero status, malformed JSON, an empty body or a failed request
 * each give onError("RemoveFail").
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.SimpleResp;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 移除操作的响应处理器
 */
final class RemoveResponseHandler extends AsyncHttpResponseHandler {

    final TrendApi owner;

    RemoveResponseHandler(TrendApi api) {
        this.owner = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String body = data == null ? "" : new String(data);

        // Without a listener the reply is dropped before parsing.
        if (this.owner.listener == null) {
            return;
        }

        try {
            SimpleResp response = new Gson().fromJson(body, SimpleResp.class);

            // Gson returns null for an empty body, so that case also reports RemoveFail.
            if (response != null && response.status == 0) {
                this.owner.listener.onResult("RemoveSuccess");
            } else {
                this.owner.listener.onError("RemoveFail");
            }
        } catch (JsonSyntaxException e) {
            this.owner.listener.onError("RemoveFail");
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        this.owner.listener.onError("RemoveFail");
    }
}
