package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of getUserByMobile: a known mobile with a password goes on to the password screen, one
 * without a password to SetPasswd (a password by SMS code), an unknown one to registration.
 * A failed lookup shows the server's message and lets Next be tapped again.
 */
final class MobileCheckListener implements ApiListener {
    final LoginActivity_InputMobile activity;

    MobileCheckListener(LoginActivity_InputMobile activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.nextButton.setClickable(true);
        JSONObject json = (JSONObject) result;
        JSONObject user = json.optJSONObject("result");
        if (json.optInt("status", -1) != 0 || user == null) {
            ToastUtil.show(activity, json.optString("msg", "请稍后再试"));
            return;
        }
        Class<?> next;
        if (user.optInt("is_exist") != 1) {
            next = Register_NoMobile.class;
        } else if (user.optInt("has_password") == 1) {
            next = LoginActivity_InputPwd.class;
        } else {
            next = SetPasswd.class;
        }
        Intent intent = new Intent(activity, next);
        intent.putExtra("mobile", activity.mobileNumber);
        intent.putExtra("issimple", activity.isSimple);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onError(Object error) {
        activity.nextButton.setClickable(true);
        ToastUtil.showNetworkErrorToast(activity);
    }
}
