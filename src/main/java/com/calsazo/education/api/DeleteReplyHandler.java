/*
 * Handles the delete-reply response for CircleApi. It parses the body into a DeleteReplyModel,
 * stamps it with the request's topicId, and passes it to onResult when status is 0. On a
 * successful response with a non-zero status, or when parsing throws, the handler only logs and
 * the listener receives no callback. Transport failures send onError a JSONObject built from the
 * body, or an empty one when the body is absent or is not JSON.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.DeleteReplyModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class DeleteReplyHandler extends AsyncHttpResponseHandler {
    final CircleApi manager;
    final String topicId;

    DeleteReplyHandler(CircleApi api, String ttopicId) {
        manager = api;
        topicId = ttopicId;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (manager.listener == null)return;
        try {
            String tBody = new String(responseBody);
            DeleteReplyModel afterDeleteReplyModel = new Gson().fromJson(tBody, DeleteReplyModel.class);
            afterDeleteReplyModel.topicId = topicId ;
            if (afterDeleteReplyModel.status == 0) {
                manager.listener.onResult(afterDeleteReplyModel);
            }else{
                Logger.e(CircleApi.TAG,"status = " + afterDeleteReplyModel.status);
            }
        } catch (Exception exception) {
            Logger.e(CircleApi.TAG, String.valueOf(exception));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        JSONObject jsonobject = new JSONObject();
        if (responseBody != null) {
            try {
                jsonobject = new JSONObject(new String(responseBody));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (manager.listener != null) {
            manager.listener.onError(jsonobject);
        }
    }
}
