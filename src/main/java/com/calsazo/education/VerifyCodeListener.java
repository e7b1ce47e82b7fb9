/*
 * Handles the reply to the password login screen's salt code request and stores the code on the
 * activity.
 */
package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * Keeps the mobile's salt code (type 2, login) as the screen's verifyCode; a refusal shows the
 * server's message.
 */
final class VerifyCodeListener implements ApiListener {
    final LoginActivity_InputPwd activity;

    VerifyCodeListener(LoginActivity_InputPwd activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        JSONObject salt = json.optJSONObject("result");
        // A status of 0 and a result object are both required. A status-0 reply with no result
        // still takes the toast path, which shows an empty text when "msg" is missing.
        if (json.optInt("status", -1) == 0 && salt != null) {
            activity.verifyCode = salt.optString("salt_code");
        } else {
            ToastUtil.show(activity, json.optString("msg"));
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
