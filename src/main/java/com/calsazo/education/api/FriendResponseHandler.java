package com.calsazo.education.api;

import com.calsazo.education.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common part of the FriendRequest handlers: closes the loading dialog, checks the status of the
 * {status, msg, result} reply and hands what {@link #parse} makes of it to the listener.
 */
abstract class FriendResponseHandler extends AsyncHttpResponseHandler {

    final FriendRequest host;
    final LoadingDialog dialog;

    FriendResponseHandler(FriendRequest host, LoadingDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    /** The listener's result for a reply whose status is 0. */
    abstract Object parse(JSONObject json) throws JSONException;

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        LoadingDialog.dismissQuietly(dialog);
        String body = responseBody != null ? new String(responseBody) : "";
        Object result;
        String msg;
        try {
            JSONObject json = new JSONObject(body);
            msg = json.optString("msg");
            result = "0".equals(json.optString("status")) ? parse(json) : null;
        } catch (JSONException e) {
            msg = e.toString();
            result = null;
        }
        if (host.listener != null) {
            if (result != null) {
                host.listener.onResult(result);
            } else {
                host.listener.onError(msg);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        LoadingDialog.dismissQuietly(dialog);
        if (host.listener != null) {
            host.listener.onError(null);
        }
    }
}
