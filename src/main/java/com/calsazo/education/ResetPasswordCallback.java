package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of sendVerifyCode on SetPasswd: a sent code starts the resend countdown, a refusal
 * shows the server's message.
 */
final class ResetPasswordCallback implements ApiListener {
    final SetPasswd activity;

    ResetPasswordCallback(SetPasswd activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        ToastUtil.show(activity, json.optString("msg"));
        if (json.optInt("status", -1) == 0) {
            SetPasswd.startResendCountdown(activity);
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
