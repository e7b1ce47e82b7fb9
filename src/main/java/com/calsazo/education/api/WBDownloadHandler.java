/*
 * Parses a QuestionApi download-info reply. When status is 0, Gson re-reads the whole JSON into a
 * WBDownLoadModel, which is passed to onResult; otherwise the server's msg goes to onError.
 * Transport failures send the throwable's text, or an empty string when there is no throwable.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.WBDownLoadModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class WBDownloadHandler extends AsyncHttpResponseHandler {
    final QuestionApi parent;

    WBDownloadHandler(QuestionApi api) {
        parent = api;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (parent.listener != null) {
            parent.listener.onError(throwable == null ? "" : throwable.toString());
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        try {
            // A null body becomes "", which org.json rejects, so the listener gets the
            // JSONException text; a missing status or msg ends the same way.
            JSONObject json = new JSONObject(data == null ? "" : new String(data));
            if (json.getInt("status") == 0) {
                WBDownLoadModel model = new Gson().fromJson(json.toString(), WBDownLoadModel.class);
                if (model != null) {
                    parent.listener.onResult(model);
                    return;
                } else {
                    parent.listener.onError(json.getString("msg"));
                }
            } else {
                parent.listener.onError(json.getString("msg"));
            }
        } catch (JSONException e) {
            parent.listener.onError(e.toString());
        }
    }
}
