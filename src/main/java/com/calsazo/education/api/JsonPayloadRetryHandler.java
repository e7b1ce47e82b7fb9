/*
 * Parses QuestionApi responses into JSONObject values for the listener. Success bodies go to
 * onResult, and failure bodies that parse as JSON go to onError as the parsed object. A failure
 * with no body sends onError(null).
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonPayloadRetryHandler extends AsyncHttpResponseHandler {
    final QuestionApi parent;

    JsonPayloadRetryHandler(QuestionApi paramQuestionApi) {
        parent = paramQuestionApi;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (data != null) {
            try {
                JSONObject localJSONObject = new JSONObject(new String(data));
                if (parent.listener != null)
                    parent.listener.onError(localJSONObject);
            } catch (JSONException localJSONException) {
                // A failure body that is not JSON is logged, and the listener is not called.
                localJSONException.printStackTrace();
            }
        } else {
            parent.listener.onError(null);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // Success with a null body, with no listener, or with an unparseable body produces no
        // callback at all.
        if ((parent.listener != null) && (data != null))
            try {
                JSONObject localJSONObject = new JSONObject(new String(data));
                if (parent.listener != null)
                    parent.listener.onResult(localJSONObject);
            } catch (Exception localException) {
            }
    }
}
