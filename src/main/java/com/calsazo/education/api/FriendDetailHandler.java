/*
 * Maps a friend/detail reply of status 0 to a FriendDetailModel; no loading dialog is passed, so
 * the base class has none to close.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.FriendDetailModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * friend/detail: the friend as a FriendDetailModel.
 */
final class FriendDetailHandler extends FriendResponseHandler {

    FriendDetailHandler(FriendRequest host) {
        super(host, null);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        // Gson reads the whole reply object, not only its result.
        return new Gson().fromJson(json.toString(), FriendDetailModel.class);
    }
}
