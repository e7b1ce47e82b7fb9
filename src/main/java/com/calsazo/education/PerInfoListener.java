package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile fetched again (and stored by UserInfoRunnable) becomes the screen's accountJson,
 * whose "result" the area picker is given.
 */
final class PerInfoListener implements ApiListener {
    final PersonSetMsgActivity activity;

    PerInfoListener(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        try {
            activity.accountJson = new JSONObject(new Gson().toJson(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object error) {
    }
}
