package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The salt reply (type 4): the old and the new password go to the server signed with it; a
 * refusal shows the server's message.
 */
final class ChangePwdApiListener implements ApiListener {
    final ChangePwdActivity activity;

    ChangePwdApiListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        JSONObject salt = json.optJSONObject("result");
        if (json.optInt("status", -1) == 0 && salt != null) {
            activity.submitPassword = activity.confirmPassword;
            ChangePwdActivity.changePassword(activity, activity.password, salt.optString("salt_code"));
        } else {
            ToastUtil.show(activity, json.optString("msg"));
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
