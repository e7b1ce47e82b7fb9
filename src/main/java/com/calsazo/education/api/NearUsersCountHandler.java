package com.calsazo.education.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getNearUsersCount: the number of users near a place, as an Integer.
 */
final class NearUsersCountHandler extends FriendResponseHandler {

    NearUsersCountHandler(FriendRequest host) {
        super(host, null);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        return Integer.valueOf(json.getJSONObject("result").getInt("count"));
    }
}
