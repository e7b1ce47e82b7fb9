/*
 * Handles the delete-post response for CircleApi. The body is parsed into a DeletePostModel,
 * stamped with the topicId the request was made for, and sent to onResult when status is 0. Every
 * other outcome reaches onError with a JSONObject, never null. That object holds the response body
 * when it parses as JSON and is empty otherwise.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.DeletePostModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class DeletePostHandler extends AsyncHttpResponseHandler {
    final CircleApi manager;
    final String topicId;

    DeletePostHandler(CircleApi api, String ttopicId) {
      manager = api;
        topicId = ttopicId;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (manager.listener == null)return;
        try {
            String tBody = new String(responseBody);
            DeletePostModel afterDeletePostModel = new Gson().fromJson(tBody, DeletePostModel.class);
            // The id comes from the request, not from the body, so the listener can tell which
            // topic the result refers to.
            afterDeletePostModel.topicId = topicId ;
            if (afterDeletePostModel.status == 0) {
                manager.listener.onResult(afterDeletePostModel);
            }else{
                Logger.e(CircleApi.TAG,"status = " + afterDeletePostModel.status);
                // If the body is not valid JSON here, the JSONException falls into the catch below
                // and the listener gets an empty object instead.
                manager.listener.onError(new JSONObject(tBody));
            }
        } catch (Exception exception) {
            Logger.e(CircleApi.TAG, String.valueOf(exception));
            // Null bodies, null models and Gson syntax errors all end here with an empty object.
            manager.listener.onError(new JSONObject());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null) {
            try {
                JSONObject jsonobject = new JSONObject(new String(responseBody));
                if (manager.listener != null) {
                    manager.listener.onError(jsonobject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (manager.listener != null) {
                    manager.listener.onError(new JSONObject());
                }
            }
        } else if (manager.listener != null) {
            manager.listener.onError(new JSONObject());
        }
    }

}
