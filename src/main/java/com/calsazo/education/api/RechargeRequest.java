/*
 * Runs recharges on top of PayApi: it loads the charge options, starts a platform order through
 * postPayOrder, follows up once the payment answers, and redeems recharge cards. Each path reports
 * to the one inherited listener, through RechargeOptionHandler, PayCardHandler or the main-looper
 * Handler built in pay.
 */
package com.calsazo.education.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calsazo.net.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

/**
 * 专为充值而生
 */
public final class RechargeRequest extends PayApi {

    private Context mContext;

    public RechargeRequest(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected final String getPayUrl() {
        return "https://pay.learnapp.example/payment/api/charge";
    }

    /**
     * 加载充值列表
     */
    public final void loadChargeCategories() {
        RequestParams params = new RequestParams();
        RechargeOptionHandler handler = new RechargeOptionHandler(this);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
        HttpHelper.request(context, false, "https://pay.learnapp.example/payment/api/chargecatelist", params, responseHandler);
    }

    @Override
    public void onPayFailure(String orderId, String errorCode, String statusMsg, int payType) {
        reportPayFailure(orderId, errorCode, statusMsg, payType, false, -1);
    }

    @Override
    public void onPayResult(String orderId, int payType) {
        // payType 1 asks the server for the order status and payType 3 notifies it of success. Any
        // other value does nothing.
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

    /**
     * Recharges money (cents) through platform payType ("1" Alipay, "3" WeChat). The listener gets
     * the payment's answer: the PayModel (Alipay) or the Intent (WeChat), or the failure.
     */
    public final void pay(String payType, int money) {
        RequestParams params = new RequestParams();
        params.put("money", money);
        params.put("platform", payType);
        // Integer.parseInt throws NumberFormatException for a non-numeric payType, before any
        // order is posted. The Handler is bound to the main Looper, so the listener runs on the UI
        // thread.
        postPayOrder(params, Integer.parseInt(payType), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A message that arrives while no listener is set is dropped.
                if (listener == null) {
                    return;
                }
                // A what of 1 goes straight to onResult. For a what of 3, msg.obj is cast to
                // Intent and counts as success only when its err extra is missing or empty. Every
                // other case, such as 3 with err set, goes to onError with msg.obj.
                if (msg.what == 1 || (msg.what == 3 && TextUtils.isEmpty(((Intent) msg.obj).getStringExtra("err")))) {
                    listener.onResult(msg.obj);
                } else {
                    listener.onError(msg.obj);
                }
            }
        });
    }

    // 卡支付
    public  void payByCard(String code) {
        RequestParams params = new RequestParams();
        // The card code goes under cardpass to the card charge address, and PayCardHandler reports
        // the parsed model.
        params.put("cardpass", code);
        PayCardHandler handler = new PayCardHandler(this);
        XXBHttpResponseHandler response = new XXBHttpResponseHandler(context, handler);
        HttpHelper.request(context, false, "https://pay.learnapp.example/payment/api/charge_card", params, response);
    }
}
