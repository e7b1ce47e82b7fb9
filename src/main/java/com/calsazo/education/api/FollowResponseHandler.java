/*
 * Handles the reply to a follow or unfollow request from TeacherApi. The body is first read as a
 * JSONObject to check its status field. Only status 0 is then decoded by Gson into a FollowModel,
 * whose isFollow is set from the action that was sent. A parse error or a non-zero status goes to
 * onError(null). A failed request passes the server's error body to onError as a JSONObject when
 * it parses, or null otherwise.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.FollowModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class FollowResponseHandler extends AsyncHttpResponseHandler {

    final TeacherApi owner;
    /** action : 关注（1） or 取消关注 */
    final int followAction;
    FollowResponseHandler(TeacherApi owner, int followAction) {
        this.owner = owner;
        this.followAction = followAction;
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
            // getInt throws JSONException when status is missing or not numeric, so that also
            // counts as a bad reply.
            result = jsonObject.getInt("status");
        } catch (JSONException e) {
            owner.listener.onError(null);
            e.printStackTrace();
            return;
        }

        if (owner.listener != null) {
            if (result == 0) {
                try {
                    Gson gson = new Gson();
                    FollowModel followModel = gson.fromJson(response, FollowModel.class);
                    // Action 1 means follow, so any other value sets isFollow to false.
                    followModel.isFollow = followAction == 1;
                    owner.listener.onResult(followModel);
                } catch (Exception e) {
                    owner.listener.onError(null);
                    e.printStackTrace();
                }
            } else {
                owner.listener.onError(null);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        // The error body is forwarded as a JSONObject when it parses; with no body, or an
        // unparseable one, the listener gets null.
        if (bytes != null) {
            String response = new String(bytes);
            JSONObject json;
            try {
                json = new JSONObject(response);
                if (owner.listener != null) {
                    owner.listener.onError(json);
                }
            } catch (JSONException e) {
                owner.listener.onError(null);
                e.printStackTrace();
            }
        } else {
            owner.listener.onError(null);
        }
    }
}
