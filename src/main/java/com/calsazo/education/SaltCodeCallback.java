/*
 * Receives the server reply for VipPayEvaluateActivity. On status 0 it stores result.salt_code in
 * the activity's tradeId; any other status shows msg as a toast. JSON errors are printed and
 * dropped, and onError does nothing.
 */
package com.calsazo.education;

import org.json.JSONException;
import org.json.JSONObject;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.helper.AppUtils;

final class SaltCodeCallback implements ApiListener {
    final VipPayEvaluateActivity activity;

    SaltCodeCallback(VipPayEvaluateActivity vipPayEvaluateActivity) {
        this.activity = vipPayEvaluateActivity;
    }

    @Override
    public final void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            if (json.getInt("status") == 0) {
                // tradeId stays unchanged on any failure or parse error.
                this.activity.tradeId = json.getJSONObject("result").getString("salt_code");
                return;
            }
            // msg must also be present, or getString throws and the reply ends in the catch.
            AppUtils.showToast(this.activity, json.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Object result) {
    }
}
