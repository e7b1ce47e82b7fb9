package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of the password reset: on success the page closes back to the password screen, where
 * the user logs in with the new password. The server's message shows either way.
 */
final class ResetPwdListener implements ApiListener {
    final ForgotPwdActivity_v4 activity;

    ResetPwdListener(ForgotPwdActivity_v4 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        ToastUtil.show(activity, json.optString("msg"));
        if (json.optInt("status", -1) == 0) {
            activity.finish();
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
