package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.prefs.AppPrefs;
import org.json.JSONObject;

/**
 * The user's balance arrived ({result:{totalGold}}): it is kept, shown to the page's buy dialogs.
 */
final class DataCallback implements ApiListener {
    final ResultActivity activity;

    DataCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        JSONObject gold = ((JSONObject) result).optJSONObject("result");
        if (gold != null) {
            activity.userCoin = gold.optInt("totalGold") / 10;
            AppPrefs.setTotalGold(activity, activity.userCoin);
        }
    }

    @Override
    public final void onError(Object error) {
    }
}
