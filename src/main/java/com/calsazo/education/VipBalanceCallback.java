/*
 * Checks the user's tuition balance before paying in VipPayEvaluateActivity. On status 0 it
 * computes the cost and, if the balance covers it, hands over to submitPay. Otherwise it shows the
 * balance in red, relabels the pay button as a top-up prompt, and sets paying to false and
 * payPending to true. JSON errors are printed and dropped.
 */
package com.calsazo.education;

import android.text.Html;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

final class VipBalanceCallback implements ApiListener {
    final VipPayEvaluateActivity activity;

    VipBalanceCallback(VipPayEvaluateActivity vipPayEvaluateActivity) {
        this.activity = vipPayEvaluateActivity;
    }

    @Override
    public final void onResult(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            if (json.getInt("status") == 0) {
                String string = json.getJSONObject("result").getString("totalFee");
                // Cost from the entered amount and the hourly price.
                this.activity.payAmount = ((float) Integer.valueOf(this.activity.unitEdit.getText().toString()).intValue()) * this.activity.durationMinutes / 60.0f;
                float balance = Float.parseFloat(string);
                // An exact match is enough: a balance of 4.5 against a cost of 4.5 pays.
                if (balance - this.activity.payAmount >= 0.0f) {
                    VipPayEvaluateActivity.submitPay(this.activity);
                    return;
                }
                this.activity.complainText.setVisibility(View.VISIBLE);
                this.activity.complainText.setText(Html.fromHtml(
                        "学费余额：<font color='#f86161'>" + balance + " </font>元"));
                this.activity.payButton.setText("余额不足 立即充值");
                this.activity.paying = false;
                this.activity.payPending = true;
                return;
            }
            // With a non-zero status, msg is shown to the user.
            ToastUtil.show(this.activity, json.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Object result) {
    }
}
