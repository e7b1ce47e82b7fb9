package com.calsazo.education.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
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
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.post(null, "https://pay.learnapp.example/payment/api/chargecatelist", params, responseHandler, true);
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

    // 卡支付
    public  void payByCard(String code) {
        RequestParams params = new RequestParams();
        params.put("cardpass", code);
        PayCardHandler handler = new PayCardHandler(this);
        XXBHttpResponseHandler response = new XXBHttpResponseHandler(context, handler);
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.post(null, "https://pay.learnapp.example/payment/api/charge_card", params, response, true);
    }
}
