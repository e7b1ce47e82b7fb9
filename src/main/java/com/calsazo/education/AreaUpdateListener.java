package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * A field of the profile completion (area, grade) was saved: the stored profile is fetched again,
 * so the school picker sees the new province. A refusal shows the server's message.
 */
final class AreaUpdateListener implements ApiListener {
    final PersonSetMsgActivity activity;

    AreaUpdateListener(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        if (json.optInt("status", -1) == 0) {
            activity.loadUserInfo();
        } else {
            ToastUtil.show(activity, json.optString("msg"));
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
