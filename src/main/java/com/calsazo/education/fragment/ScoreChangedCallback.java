/*
 * Reads result.score_changed into the settings fragment's defaultFlag, then posts
 * NotifyAdapterRunnable to the UI thread so the menu grid redraws. Replies that arrive after the
 * fragment detaches are ignored. A malformed reply is printed and leaves the flag as it was.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.api.ApiListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoreChangedCallback implements ApiListener {

    final PersonalSettingFragment fragment;

    ScoreChangedCallback(PersonalSettingFragment personalSettingFragment) {
        this.fragment = personalSettingFragment;
    }

    @Override
    public final void onResult(Object resultPayload) {
        if (this.fragment.getActivity() != null) {
            try {
                JSONObject resultPayloadJson = (JSONObject) resultPayload;
                this.fragment.defaultFlag = resultPayloadJson.getJSONObject("result").getBoolean("score_changed");
                this.fragment.getActivity().runOnUiThread(new NotifyAdapterRunnable(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError(Object error) {
    }
}
