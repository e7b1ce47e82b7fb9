/*
 * Handles the recommended-teachers reply for TeacherApi. It checks the status field with org.json
 * before decoding the body with Gson into RecommendTeachers, which is tagged with the request's
 * isUpdate flag. Every error path reports only the HTTP status code to onError: an unparseable
 * body, a non-zero status, or a failed request.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.RecommendTeachers;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class RecommendTeachersHandler extends AsyncHttpResponseHandler {

    final TeacherApi owner;
    /**
     * Copied onto the decoded model, so the listener gets it back together with the data.
     */
    final boolean isUpdate;
    RecommendTeachersHandler (TeacherApi owner, boolean isUpdate) {
        this.owner = owner;
        this.isUpdate = isUpdate;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response = "";
        if (bytes != null) {
            response = new String(bytes);
        }

        int result;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-numeric status throws JSONException and is treated as an error.
            result = jsonObject.getInt("status");
        } catch (JSONException e) {
            owner.listener.onError(statusCode);
            e.printStackTrace();
            return;
        }

        Gson gson = new Gson();
        if (result == 0) {
            // Gson runs only after status read as 0, so the body is already known to be a JSON
            // object.
            RecommendTeachers teachers = gson.fromJson(response, RecommendTeachers.class);
            teachers.isUpdate = isUpdate;
            owner.listener.onResult(teachers);
        } else {
            owner.listener.onError(statusCode);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // Whether or not the error body parses, the listener receives statusCode alone.
        if (bytes != null) {
            String response = new String(bytes);
            JSONObject json;
            try {
                json = new JSONObject(response);
                owner.listener.onError(statusCode);
            } catch (JSONException e) {
                owner.listener.onError(statusCode);
                e.printStackTrace();
            }
        } else {
            owner.listener.onError(statusCode);
        }
    }
}
