package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The login reply: on success the session token is stored, the mobile kept as the last login
 * number, and the profile fetched (requestData); otherwise the server's message shows.
 */
final class LoginResultListener implements ApiListener {
    final LoginActivity_InputPwd activity;
    final String mobile;

    LoginResultListener(LoginActivity_InputPwd activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        JSONObject login = json.optJSONObject("result");
        if (json.optInt("status", -1) == 0 && login != null) {
            AppPrefs.setHttpToken(activity, login.optString("token"));
            AppPrefs.setPreviousLoginNumber(activity, mobile);
            activity.requestData();
        } else {
            ToastUtil.show(activity, json.optString("msg", "登录失败"));
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.show(activity, "登录失败");
    }
}
