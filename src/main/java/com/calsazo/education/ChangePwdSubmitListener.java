/*
 * Handles the reply to the password change: the server's message is shown in every case, and only
 * status 0 closes the page. A network failure shows the generic network toast.
 */
package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of updatepassword: the server's message shows, and the page closes on success.
 */
final class ChangePwdSubmitListener implements ApiListener {
    final ChangePwdActivity activity;

    ChangePwdSubmitListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        ToastUtil.show(activity, json.optString("msg"));
        // A missing status reads as -1, which keeps the page open.
        if (json.optInt("status", -1) == 0) {
            activity.finish();
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
