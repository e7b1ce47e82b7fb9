/*
 * Base for pay flows: a subclass supplies the order URL and handles pay results and failures. This
 * class sends the order, failure-report, order-status and tenpay-success requests. Each request
 * wraps a handler from this package in XXBHttpResponseHandler and sends it through
 * HttpHelper.request with the shared context. Order replies reach the caller's Handler as
 * Messages; the other requests report through the listener held by ApiBase. payContext holds the
 * same Context as context and is the one the WxPay path uses.
 */
package com.calsazo.education.api;

import android.content.Context;
import android.os.Handler;

import com.calsazo.education.model.WXPayModel;
import com.calsazo.education.wxapi.WxPay;
import com.calsazo.net.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public abstract class PayApi extends ApiBase {

    protected Context payContext;

    /**
     * Starts a WeChat payment for the given order.
     */
    static void startWxPay(PayApi api, WXPayModel model, Handler handler) {
        // The model's result must be non-null; PayResponseHandler checks this before it calls
        // here.
        new WxPay(api.payContext).pay(handler, model.result.arg, model.result.orderNo);
    }

    /**
     * Instantiates a new pay api.
     *
     * @param ctx the ctx
     */
    public PayApi(Context ctx) {
        super(ctx);
        payContext = ctx;
    }

    /**
     * Post pay order.
     *
     * @param params the params
     */
    public final void postPayOrder(RequestParams params, int payType, Handler handler) {
        // payType picks the parsing branch in PayResponseHandler: 1 for the PayModel path, 3 for
        // the WXPayModel path. Any other value gets no message on success.
        PayResponseHandler httpHandler = new PayResponseHandler(this, payType, handler);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, httpHandler);
        HttpHelper.request(context, false, getPayUrl(), params, xxbHttpResponseHandler);
    }

    public abstract void onPayResult(String result, int payType);
    public abstract void onPayFailure(String orderno, String failedstatus, String faileddesc, int platform);
    protected abstract String getPayUrl();

    /**
     * Report pay error.
     *
     * @param orderno the orderno
     * @param failedstatus the failed status
     * @param faileddesc the faileddesc
     */
    protected final void reportPayFailure(String orderno, String failedstatus, String faileddesc, int platform, boolean isVip, int vip_type) {
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        params.put("failedstatus", failedstatus);
        params.put("faileddesc", faileddesc);
        params.put("platform", platform);
        // vip is sent only when isVip is true, as the decimal string of vip_type; for example,
        // vip_type 2 is sent as "2".
        if (isVip) {
            params.put("vip", String.valueOf(vip_type));
        }

        PayFailedReportHandler payFailedReportHandler = new PayFailedReportHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, payFailedReportHandler);
        HttpHelper.request(context, false, "https://pay.edu-app.example/payment/api/failed", params, xxbHttpResponseHandler);
    }


    /**
     * Query order status.
     */
    protected final void queryOrderStatus(RequestParams params) {
        OrderStatusHandler handler = new OrderStatusHandler(this);
        XXBHttpResponseHandler orderStatusHandler = new XXBHttpResponseHandler(context, handler);
        HttpHelper.request(context, false, "https://pay.edu-app.example/payment/api/orderStatus", params, orderStatusHandler);
    }

    /**
     * Notify tenpay success to server.
     *
     * @param params the params
     */
    protected final void notifyTenpaySuccess(RequestParams params) {
        // The server's status comes back to the listener's onResult as a code string, not as an
        // error; see TenpaySuccessHandler.
        TenpaySuccessHandler handler = new TenpaySuccessHandler(this);
        XXBHttpResponseHandler httpResponseHandler = new XXBHttpResponseHandler(context, handler);
        HttpHelper.request(context, false, "https://pay.edu-app.example/payment/api/tenpay_success", params, httpResponseHandler);
    }

}
