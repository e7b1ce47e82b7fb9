/*
 * Plugs the general charge address and its follow-up steps into PayApi. A failure is reported with
 * the flags false and -1, where VipChargeRequest passes true and 1. A payType 1 result is checked
 * by querying the order status, and a payType 3 result by notifyTenpaySuccess, each keyed by
 * orderno. Any other payType does nothing.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public final class PayChargeRequest extends PayApi {

    public PayChargeRequest(Context context) {
        super(context);
        this.payContext = context;
    }

    @Override
    protected final String getPayUrl() {
        return "https://pay.learnapp.example/payment/api/charge";
    }

    @Override
    public void onPayFailure(String orderId, String errorCode, String statusMsg, int payType) {
        reportPayFailure(orderId, errorCode, statusMsg, payType, false, -1);
    }

    @Override
    public void onPayResult(String orderId, int payType) {
        if (payType == 1) {
            RequestParams params = new RequestParams();
            params.put("orderno", orderId);
            queryOrderStatus(params);
        } else if (payType == 3) {
            RequestParams params = new RequestParams();
            params.put("orderno", orderId);
            notifyTenpaySuccess(params);
        }
    }
}
