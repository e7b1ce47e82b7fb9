package com.calsazo.education.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getToMeRequestCount: the number of open requests, as an Integer.
 */
final class ToMeRequestCountHandler extends FriendResponseHandler {

    ToMeRequestCountHandler(FriendRequest host) {
        super(host, null);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        return Integer.valueOf(json.getJSONObject("result").getInt("count"));
    }
}
