/*
 * Gives the StudyTopicApi listener the result object of a detail reply on status 0, or the
 * server's msg, also shown as a toast, otherwise. A body that isn't JSON reports the exception
 * text and a failed request reports null.
 */
package com.calsazo.education.api;

import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers of the help-topic detail calls: status 0 passes the JSON "result" to the listener; any
 * other status shows the server's message and reports it as the error.
 */
final class StudyTopicJsonHandler extends AsyncHttpResponseHandler {
    final StudyTopicApi owner;

    StudyTopicJsonHandler(StudyTopicApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // Without a listener the reply is dropped and no toast is shown either.
        if (owner.listener == null) {
            return;
        }
        try {
            // A null body becomes "", which JSONObject rejects into the catch below.
            JSONObject json = new JSONObject(data == null ? "" : new String(data));
            if (json.optInt("status", -1) == 0) {
                // A missing or non-object result still yields an empty JSONObject, so onResult
                // here always gets a non-null object.
                owner.listener.onResult(json.optJSONObject("result") != null ? json.optJSONObject("result") : new JSONObject());
            } else {
                // Toast and error carry the same text, which is empty when msg is absent.
                ToastUtil.show(owner.context6, json.optString("msg"));
                owner.listener.onError(json.optString("msg"));
            }
        } catch (JSONException e) {
            owner.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (owner.listener != null) {
            owner.listener.onError(null);
        }
    }
}
