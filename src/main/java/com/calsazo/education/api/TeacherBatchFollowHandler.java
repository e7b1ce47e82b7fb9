/*
 * Handles the batch-follow reply for TeacherApi in two passes over the body. org.json reads status
 * first, and only when it is 0 does Gson decode a TeacherBatchFollowModel for onResult. A non-zero
 * status hands the parsed JSONObject to onError. Invalid JSON, or a failed request with no
 * parseable body, hands over the HTTP status code instead.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.TeacherBatchFollowModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class TeacherBatchFollowHandler extends AsyncHttpResponseHandler {
    final TeacherApi owner;
    TeacherBatchFollowHandler (TeacherApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response = "";
        if (bytes != null) {
            response = new String(bytes);
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-numeric status throws here and is reported as the HTTP status code.
            int status = jsonObject.getInt("status");
            if (status != 0) {
                owner.listener.onError(jsonObject);
                return;
            }
        } catch (JSONException e) {
            owner.listener.onError(statusCode);
            e.printStackTrace();
            return;
        }

        Gson gson = new Gson();
        // The first parse has already confirmed a JSON object with status 0.
        TeacherBatchFollowModel teachers = gson.fromJson(response, TeacherBatchFollowModel.class);
        owner.listener.onResult(teachers);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // The server's error body is preferred when it parses as JSON; otherwise only statusCode
        // is sent.
        if (bytes != null) {
            String response = new String(bytes);
            JSONObject json;
            try {
                json = new JSONObject(response);
                owner.listener.onError(json);
            } catch (JSONException e) {
                owner.listener.onError(statusCode);
                e.printStackTrace();
            }
        } else {
            owner.listener.onError(statusCode);
        }
    }
}
