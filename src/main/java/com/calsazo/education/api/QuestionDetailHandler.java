/*
 * Delivers a QuestionApi detail response to the listener as a parsed JSONObject through onResult.
 * A failure body that parses as JSON reaches onError as that object.
 */
package com.calsazo.education.api;

import com.calsazo.education.helper.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class QuestionDetailHandler extends AsyncHttpResponseHandler {
    final QuestionApi parent;

    QuestionDetailHandler(QuestionApi api) {
        parent = api;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        // A failure with no body or an unparseable one reports null.
        if (data != null) {
            try {
                JSONObject json = new JSONObject(new String(data));
                if (parent.listener != null)
                    parent.listener.onError(json);
            } catch (JSONException e) {
                e.printStackTrace();
                if (parent.listener != null)
                    parent.listener.onError(null);
            }
        } else {
            parent.listener.onError(null);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // A null success body gives no callback, and a parse error is only logged under the
        // getQuestionDetail tag.
        if (data != null)
            try {
                JSONObject json = new JSONObject(new String(data));
                if (parent.listener != null)
                    parent.listener.onResult(json);
            } catch (Exception e) {
                Logger.e("getQuestionDetail", e.toString());
            }
    }
}
