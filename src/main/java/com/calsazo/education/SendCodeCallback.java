package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of the salt request (type 3, which also sends the SMS code): keeps the salt as
 * verifyToken and starts the resend countdown; a refusal shows the server's message.
 */
final class SendCodeCallback implements ApiListener {
    final SetPasswd activity;

    SendCodeCallback(SetPasswd activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        JSONObject salt = json.optJSONObject("result");
        if (json.optInt("status", -1) == 0 && salt != null) {
            activity.verifyToken = salt.optString("salt_code");
            SetPasswd.startResendCountdown(activity);
        } else {
            ToastUtil.show(activity, json.optString("msg"));
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
