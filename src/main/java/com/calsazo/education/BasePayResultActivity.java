/*
 * Subclasses start a payment and override the hooks. onActivityResult turns a pay screen's result
 * into a server check of the order: the order number and platform (1 for 20000, 3 for 20001) go to
 * RechargeRequest. PayResultCallback handles the answer and carries "支付失败" as its failure text.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.RechargeRequest;
import com.calsazo.util.ToastUtil;

/**
 * A screen that opens a pay screen and, when it returns 20000 (Alipay) or 20001 (WeChat) with the
 * order, asks the server whether the order was paid.
 */
public abstract class BasePayResultActivity extends BaseFragmentActivity {

    protected RechargeRequest rechargeRequest;

    public void startPay(String payType, int money) {
    }

    protected void onPayStart(Context context) {
    }

    protected void onPayResult(String orderNo, int resultCode) {
    }

    protected void onPaySuccess(Context context) {
        ToastUtil.show(context, "支付成功");
    }

    protected void onPayFailure(Context context, String message, int platform) {
        ToastUtil.show(context, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, or a missing Intent, are ignored.
        if ((resultCode == 20000 || resultCode == 20001) && data != null) {
            String orderNo = data.getStringExtra("order");
            int platform = resultCode == 20000 ? 1 : 3;
            onPayStart(this);
            onPayResult(orderNo, resultCode);
            // A request set by a subclass is reused; otherwise a new one is made for each result.
            RechargeRequest api = rechargeRequest != null ? rechargeRequest : new RechargeRequest(this);
            api.setListener(new PayResultCallback(this, this, "支付失败", platform));
            api.onPayResult(orderNo, platform);
        }
    }
}
