package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of the name change: on status 0 the page returns result code 0 with the new name as
 * "str"; otherwise the server's message shows.
 */
final class UpdateNameListener implements ApiListener {
    final UpdateNameAndSchoolActivity activity;

    UpdateNameListener(UpdateNameAndSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        if (json.optInt("status", -1) == 0) {
            activity.setResult(0, new Intent().putExtra("str", activity.loginName));
            activity.finish();
        } else {
            ToastUtil.show(activity, json.optString("msg"));
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
