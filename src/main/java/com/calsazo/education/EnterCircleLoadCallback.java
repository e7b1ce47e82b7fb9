package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.prefs.AppPrefs;

import org.json.JSONObject;

/**
 * The circle's unread message count (section 3): kept for the badge and stored for later resumes.
 */
final class EnterCircleLoadCallback implements ApiListener {

    final EnterCircleActivity activity;

    EnterCircleLoadCallback(EnterCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        JSONObject data = json.optJSONObject("result");
        if (data != null) {
            activity.unreadTotal = data.optInt("count");
            AppPrefs.setGgCount(activity, activity.unreadTotal);
            activity.refreshTipState();
        }
    }

    @Override
    public void onError(Object error) {
    }
}
