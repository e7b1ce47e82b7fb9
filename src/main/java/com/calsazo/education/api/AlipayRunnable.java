/*
 * Runs the payment SDK's pay call for one order off the UI thread. It stores the SDK's result
 * string on the order's PayModel and sends that model to the caller's Handler as message what 1.
 */
package com.calsazo.education.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.calsazo.education.model.PayModel;

final class AlipayRunnable implements Runnable {
    final PayApi api;
    final PayModel.OrderInfo orderInfo;
    final PayModel model;
    final Handler handler;

    AlipayRunnable(PayApi api, PayModel.OrderInfo result, PayModel payModel, Handler handler) {
        this.api = api;
        orderInfo = result;
        model = payModel;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // api.context must be an Activity, or this cast throws on the worker thread.
        PayTask alipay = new PayTask((Activity) api.context);
        String result = alipay.pay(orderInfo.arg);
        model.payResult = result;
        Message msg = Message.obtain(handler, 1, model);
        handler.sendMessage(msg);
    }
}
