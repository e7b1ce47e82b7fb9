/*
 * Passes the server's paid check to a PayCheckCallback and clears the activity's payInProgress
 * flag on both success and error, so the flag does not stay set after an answer.
 */
package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;
import org.json.JSONObject;

/**
 * The server's answer to "is it paid?" ({result:{paid}}), handed to the item's PayCheckCallback.
 */
final class ChargeCallback implements ApiListener {
    final ResultActivity activity;
    final PayCheckCallback callback;

    ChargeCallback(ResultActivity activity, PayCheckCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        activity.payInProgress = false;
        JSONObject json = (JSONObject) result;
        JSONObject paid = json.optJSONObject("result");
        // A missing result or paid field reads as not paid; for example, {result:{}} gives false.
        callback.onChecked(paid != null && paid.optBoolean("paid"));
    }

    @Override
    public final void onError(Object error) {
        activity.payInProgress = false;
        ToastUtil.show(activity, "网络异常");
    }
}
