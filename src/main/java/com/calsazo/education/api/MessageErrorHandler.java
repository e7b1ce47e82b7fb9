/*
 * Checks a QuestionApi reply only for errors. A status of 0 returns without any callback, while
 * any other status forwards the server's msg to onError.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageErrorHandler extends AsyncHttpResponseHandler {
    final QuestionApi parent;

    MessageErrorHandler(QuestionApi api) {
        parent = api;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (parent.listener != null)
            parent.listener.onError(throwable.toString());
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        JSONObject json;
        try {
            // A null body becomes "", which org.json rejects with a JSONException, so it is
            // reported as that exception's text. Replies lacking status or msg are reported the
            // same way.
            json = new JSONObject(data == null ? "" : new String(data));
            if (json.getInt("status") == 0)
                return;
            if (parent.listener != null)
                parent.listener.onError(json.getString("msg"));
        } catch (JSONException e) {
            if (parent.listener != null)
                parent.listener.onError(e.toString());
        }
    }
}
