/*
 * Relays a QuestionApi response to its listener as a parsed org.json JSONObject. On success the
 * body is parsed and passed to onResult. On failure, a body that parses as JSON goes to onError as
 * that object, and a missing body goes to onError(null).
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonPayloadHandler extends AsyncHttpResponseHandler {
    final QuestionApi parent;

    JsonPayloadHandler(QuestionApi paramQuestionApi) {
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
                // A failure body that is not JSON is only logged, and the listener gets no
                // callback.
                localJSONException.printStackTrace();
            }
        } else {
            parent.listener.onError(null);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // A null body or a missing listener ends the call with no callback, and a parse exception
        // also ends it with no callback.
        if ((parent.listener != null) && (data != null))
            try {
                JSONObject localJSONObject = new JSONObject(new String(data));
                if (parent.listener != null)
                    parent.listener.onResult(localJSONObject);
            } catch (Exception localException) {
            }
    }
}
