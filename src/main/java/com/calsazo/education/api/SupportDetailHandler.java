/*
 * Builds a SupportDetailV2 by hand from the result object of a getSupportDetailV2 reply of status
 * 0, copying only userId and nickname.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSupportDetailV2: the user to support, as a SupportDetailV2.
 */
final class SupportDetailHandler extends FriendResponseHandler {

    SupportDetailHandler(FriendRequest host, LoadingDialog dialog) {
        super(host, dialog);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        // A missing result object throws JSONException, which the base class reports as an error.
        JSONObject result = json.getJSONObject("result");
        SupportDetailV2 detail = new SupportDetailV2();
        // optString gives "" for an absent field, so a missing id or name arrives empty rather
        // than null.
        detail.userId = result.optString("userId");
        detail.nickname = result.optString("nickname");
        return detail;
    }
}
