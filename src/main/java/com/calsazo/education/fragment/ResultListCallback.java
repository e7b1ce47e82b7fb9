/*
 * Handles the account reply on the personal detail screen. It refreshes the login name, sets
 * AppFlags.profileDirty and keeps the raw JSON in accountJson. The JSON is logged under the
 * fragment's tag if its status is missing or not an integer, or if the status is 0 and there is no
 * result object.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ResultListCallback implements ApiListener {

    final PersonalDetailFragment fragment;

    ResultListCallback(PersonalDetailFragment detailFragment) {
        this.fragment = detailFragment;
    }

    @Override
    public final void onResult(Object accountJson) {
        this.fragment.updateLoginName();
        AppFlags.profileDirty = true;
        this.fragment.accountJson = (JSONObject) accountJson;
        try {
            if (this.fragment.accountJson.getInt("status") == 0) {
                this.fragment.accountJson.getJSONObject("result");
            }
        } catch (JSONException e) {
            Logger.e(PersonalDetailFragment.TAG, String.valueOf(e));
        }
    }

    @Override
    public final void onError(Object error) {
    }
}
