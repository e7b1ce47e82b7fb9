/*
 * Reports the count from a getSupportMeCount reply of status 0 as an Integer, read from
 * result.count.
 */
package com.calsazo.education.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSupportMeCount: the number of supporters, as an Integer.
 */
final class SupportMeCountHandler extends FriendResponseHandler {

    SupportMeCountHandler(FriendRequest host) {
        super(host, null);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        // A missing result or count throws JSONException, reported as an error.
        return Integer.valueOf(json.getJSONObject("result").getInt("count"));
    }
}
