/*
 * Turns one count request's reply into the badge for a menu position. The integer at result.count
 * goes with the stored position to updateBadge. A reply lacking that field, and a failed request,
 * both set the badge to 0.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.api.ApiListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ItemCountCallback implements ApiListener {

    final PersonalSettingFragment fragment;
    final int position;

    ItemCountCallback(PersonalSettingFragment personalSettingFragment, int position) {
        this.fragment = personalSettingFragment;
        this.position = position;
    }

    @Override
    public final void onResult(Object resultPayload) {
        JSONObject resultPayloadJson = (JSONObject) resultPayload;
        try {
            int count = resultPayloadJson.getJSONObject("result")
                    .getInt("count");
            PersonalSettingFragment.updateBadge(this.fragment, this.position, count);
        } catch (JSONException e) {
            e.printStackTrace();
            PersonalSettingFragment.updateBadge(this.fragment, this.position, 0);
        }
    }

    @Override
    public final void onError(Object error) {
        PersonalSettingFragment.updateBadge(this.fragment, this.position, 0);
    }
}
