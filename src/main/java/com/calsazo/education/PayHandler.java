package com.calsazo.education;

import android.content.Context;
import android.content.Intent;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.ChargeApi;
import com.calsazo.education.api.PayApi;
import com.calsazo.education.api.PayChargeRequest;
import com.calsazo.education.api.RechargeRequest;
import com.calsazo.education.api.VipChargeRequest;
import com.calsazo.education.pay.PayChannel;
import com.calsazo.util.ToastUtil;

/**
 * Checks with the server whether the order a pay screen returned (20000 Alipay, 20001 WeChat, the
 * order in "order") was paid, and tells the callback. A failure is reported to the server.
 */
public class PayHandler implements ApiListener {

    private final Context context;
    private final PayApi payApi;
    private PayCallback callback;
    private String orderNo;
    private int platform;
    /** The failure report is under way: its answer is not the order's. */
    private boolean reporting;

    public PayHandler(Context context, PayChannel channel) {
        this.context = context;
        switch (channel) {
            case VIP:
                payApi = new VipChargeRequest(context);
                break;
            case COURSE_WARE:
                payApi = new PayChargeRequest(context);
                break;
            case XXB_MEMBER:
                payApi = new ChargeApi(context);
                break;
            default:
                payApi = new RechargeRequest(context);
                break;
        }
        payApi.setListener(this);
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void handleResult(Context context, int resultCode, Intent data) {
        if (data == null || (resultCode != 20000 && resultCode != 20001)) {
            return;
        }
        orderNo = data.getStringExtra("order");
        platform = resultCode == 20000 ? 1 : 3;
        payApi.onPayResult(orderNo, platform);
    }

    /** Tells the user and reports the unpaid order. */
    public void onPayFailure(Context context, String message, int platform) {
        ToastUtil.show(context, message);
        reporting = true;
        payApi.onPayFailure(orderNo, "-1", message, platform);
    }

    /** The server's answer: "9000" is paid. The failure report's answer is not a String. */
    @Override
    public void onResult(Object result) {
        if (!(result instanceof String) || callback == null || reporting) {
            return;
        }
        if ("9000".equals(result)) {
            callback.onPaySuccess(context);
        } else {
            callback.onPayFailure(context, "支付未完成", platform);
        }
    }

    @Override
    public void onError(Object error) {
        if (callback != null && !reporting) {
            callback.onPayFailure(context, "支付结果查询失败", platform);
        }
    }
}
