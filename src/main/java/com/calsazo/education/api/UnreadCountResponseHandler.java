package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link MessageApi#getUnreadCount(int)} 响应处理器
 */
final class UnreadCountResponseHandler extends AsyncHttpResponseHandler {

    final MessageApi api;

    UnreadCountResponseHandler(MessageApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {

        JSONObject json = null;

        try {
            if (data != null) {
                json = new JSONObject(new String(data));

                // 将返回的 JSON 交给监听器
                if (this.api.listener != null) {
                    this.api.listener.onResult(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        String body = data == null ? "" : new String(data);

        if (this.api.listener != null) {
            this.api.listener.onError(body);
        }
    }
}
