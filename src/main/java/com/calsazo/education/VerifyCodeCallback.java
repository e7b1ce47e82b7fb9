package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of setpassword: with the password set, the user logs in with it on the password
 * screen; this screen reports RESULT_OK once that closes. A refusal shows the server's message.
 */
final class VerifyCodeCallback implements ApiListener {
    final SetPasswd activity;

    VerifyCodeCallback(SetPasswd activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        ToastUtil.show(activity, json.optString("msg"));
        if (json.optInt("status", -1) == 0) {
            Intent intent = new Intent(activity, LoginActivity_InputPwd.class);
            intent.putExtra("mobile", activity.getIntent().getStringExtra("mobile"));
            intent.putExtra("issimple", activity.getIntent().getBooleanExtra("issimple", false));
            activity.setResult(SetPasswd.RESULT_OK);
            activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
