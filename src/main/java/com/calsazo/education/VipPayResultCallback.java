/*
 * Handles the reply to VipPayActivity's score submission. Status 0 opens VipPayEvaluateActivity
 * for a result, passing the returned result string as id and evaluateType as text; any other
 * status shows msg as a toast. JSON errors are printed and dropped.
 */
package com.calsazo.education;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.helper.AppUtils;

final class VipPayResultCallback implements ApiListener {
    final VipPayClickListener clickListener;

    VipPayResultCallback(VipPayClickListener vipPayClickListener) {
        this.clickListener = vipPayClickListener;
    }

    @Override
    public final void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            if (json.getInt("status") == 0) {
                String string = json.getString("result");
                Intent intent = new Intent(this.clickListener.activity, VipPayEvaluateActivity.class);
                intent.putExtra("id", string);
                // evaluateType runs from 1 to 3, one above the selected row, and is sent as a
                // string, such as "3" for the complaint row.
                intent.putExtra("evaluate_type", "" + this.clickListener.activity.evaluateType);
                this.clickListener.activity.startActivityForResult(intent, 2);
                return;
            }
            AppUtils.showToast(this.clickListener.activity, json.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Object result) {
    }
}
