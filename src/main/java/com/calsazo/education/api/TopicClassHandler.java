/*
 * Converts the topic class list response into listener callbacks for CircleApi. The body is parsed
 * into a TopicClassModel and sent to onResult when status is 0. A non-zero status or any parsing
 * exception is logged and reported as onError with an empty JSONObject. A transport failure passes
 * the failure body as a JSONObject when it parses, and an empty one otherwise, so the listener
 * never receives null.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.TopicClassModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicClassHandler extends AsyncHttpResponseHandler {
    final CircleApi manager;

    TopicClassHandler(CircleApi api) {
      manager = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // After this early return, the try block needs no further listener null checks; a listener
        // set after the response arrives gets no callback.
        if (manager.listener == null)return;
        try {
            String body = new String(responseBody);
            TopicClassModel circleLabelModel = (new Gson()).fromJson(body, TopicClassModel.class);
            if (circleLabelModel.status == 0) {
                manager.listener.onResult(circleLabelModel);
            }else{
                Logger.e(CircleApi.TAG, "status = " + circleLabelModel.status);
                manager.listener.onError(new JSONObject());
            }
        }catch (Exception exception){
            Logger.e(CircleApi.TAG, String.valueOf(exception));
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
