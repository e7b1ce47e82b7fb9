/*
 * Checks a QuestionApi reply's status before handing the raw body, together with the listener, to
 * QuestionApi.parseAnswers. Status 0 triggers that call, while any other status, or a missing one,
 * reports onError with an empty string. Transport failures pass the raw failure body, or an empty
 * string when there is none, to onError.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class SimpleStatusHandler2 extends AsyncHttpResponseHandler {
    final QuestionApi parent;

    SimpleStatusHandler2(QuestionApi api) {
        parent = api;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        String str = "";
        if (data != null)
            str = new String(data);
        if (parent.listener != null)
            parent.listener.onError(str);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String str = "";
        if (data != null)
            str = new String(data);
        if (parent.listener != null)
            try {
                JSONObject json = new JSONObject(str);
                // parseAnswers receives the original string rather than the parsed JSONObject.
                if (json.getInt("status") == 0)
                    parent.parseAnswers(str, parent.listener);
                else
                    parent.listener.onError("");
            } catch (JSONException e) {
                // A body that is not valid JSON is logged and reported as an empty error string.
                e.printStackTrace();
                parent.listener.onError("");
            }
    }
}
