/*
 * Turns a getSupportMeList reply of status 0 into an ArrayList of WhoAddItem; the base class does
 * the status check, the error reporting and the listener call.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsazo.education.model.WhoAddItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSupportMeList: who supported the user, as a list of WhoAddItem.
 */
final class SupportMeListHandler extends FriendResponseHandler {

    SupportMeListHandler(FriendRequest host) {
        super(host, null);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        // A missing result array throws JSONException, which the base class reports as an error.
        return new Gson().fromJson(json.getJSONArray("result").toString(), new TypeToken<ArrayList<WhoAddItem>>() { }.getType());
    }
}
