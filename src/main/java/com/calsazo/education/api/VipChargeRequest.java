/*
 * Sets up VIP charging on PayApi. Orders go to the VIP charge address. Failures are reported with
 * the flags true and 1, where the plain charge classes pass false and -1. Both follow-up calls add
 * vip=1 beside orderno.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * 对于会员充值
 */
public final class VipChargeRequest extends PayApi {

    private Context context;

    public VipChargeRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final String getPayUrl() {
        return "https://pay.learnapp.example/payment/api/vip/charge";
    }

    @Override
    public void onPayFailure(String orderId, String errorCode, String statusMsg, int payType) {
        reportPayFailure(orderId, errorCode, statusMsg, payType, true, 1);
    }

    @Override
    public void onPayResult(String orderId, int payType) {
        // Only payType 1 and 3 get a follow-up call; any other value does nothing.
        if (payType == 1) {
            RequestParams params = new RequestParams();
            params.put("orderno", orderId);
            params.put("vip", "1");
            queryOrderStatus(params);
        } else if (payType == 3) {
            RequestParams params = new RequestParams();
            params.put("orderno", orderId);
            params.put("vip", "1");
            notifyTenpaySuccess(params);
        }
    }
}
