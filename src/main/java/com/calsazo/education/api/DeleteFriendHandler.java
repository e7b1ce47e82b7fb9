/*
 * Turns a friend/delete reply of status 0 into a SimpleResp; FriendResponseHandler closes the
 * given dialog, checks the status and calls the listener.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.SimpleResp;
import com.calsazo.education.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * friend/delete: a SimpleResp once the friendship is gone.
 */
final class DeleteFriendHandler extends FriendResponseHandler {

    DeleteFriendHandler(FriendRequest host, LoadingDialog dialog) {
        super(host, dialog);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        // Gson maps the whole reply, status and msg included, not just its result.
        return new Gson().fromJson(json.toString(), SimpleResp.class);
    }
}
