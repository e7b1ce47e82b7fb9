package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The name saved by Next: the profile completion is done and closes with RESULT_OK; a refusal
 * shows the server's message.
 */
final class SaveNextListener implements ApiListener {
    final PersonSetMsgActivity activity;

    SaveNextListener(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        ToastUtil.show(activity, json.optString("msg"));
        if (json.optInt("status", -1) == 0) {
            activity.loadUserInfo();
            activity.setResult(PersonSetMsgActivity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showNetworkErrorToast(activity);
    }
}
