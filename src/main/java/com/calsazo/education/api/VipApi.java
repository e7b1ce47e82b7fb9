/*
 * Sends the VIP payment requests: the trade history, the total fee, the score categories, paying
 * with score and paying a fee. Each method builds RequestParams, wraps a handler from this package
 * in an XXBHttpResponseHandler and calls HttpHelper.request; the handlers keep this object as
 * owner and report to its listener. Except for loadTradeList, each method checks the network first
 * and, when offline, shows a toast and sends nothing, without calling the listener.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.helper.AppUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public class VipApi extends ApiBase {
    static final String TAG = VipApi.class.getSimpleName();

    public VipApi(Context context) {
        super(context);
    }

    /**
     * 获取支付历史记录
     *
     * @param isSync 是否同步请求
     * @param count  每页数量
     * @param pageno 页码
     */
    public final void loadTradeList(boolean isSync, int count, int pageno) {

        RequestParams params = new RequestParams();
        // count and pageno go out as decimal text; pageno is also given to VipTradeListHandler,
        // which clears the stored history when it is 1.
        params.put("count", String.valueOf(count));
        params.put("pageno", String.valueOf(pageno));

        VipTradeListHandler handler = new VipTradeListHandler(this, pageno);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, handler);
        // Both branches use the same URL and differ only in the isSync flag passed to
        // HttpHelper.request.
        if (isSync) {
            String url = "https://pay.studyapp.example/payment/api/vip/tradelist";
            HttpHelper.request(context, true, url, params, xxbHttpResponseHandler);
        } else {
            String url = "https://pay.studyapp.example/payment/api/vip/tradelist";
            HttpHelper.request(context, false, url, params, xxbHttpResponseHandler);
        }
    }


    // 充值支付
    public final void loadTotalFee() {
        RequestParams params = new RequestParams();
        VipTotalFeeHandler handler = new VipTotalFeeHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, handler);

        // Offline, only the toast is shown; unlike the checked calls in ChargeApi, the listener
        // hears nothing.
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "https://pay.studyapp.example/payment/api/vip/total_fee";
            HttpHelper.request(this.context, false, url, params, xxbHttpResponseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

    // 充值方式
    public final void loadScoreCategories() {
        RequestParams params = new RequestParams();
        // ScoreCategoryHandler passes only the result field of the parsed model to onResult.
        ScoreCategoryHandler scoreCategoryHandler = new ScoreCategoryHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, scoreCategoryHandler);

        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "https://pay.studyapp.example/payment/api/vip/scorecatelist";
            HttpHelper.request(this.context, false, url, params, xxbHttpResponseHandler);
        } else {
           showNetworkErrorToast();
        }
    }

    // 支付方式
    public final void payScore(String typeid, String desc) {
        RequestParams params = new RequestParams();
        // Both arguments are sent as given; PayScoreHandler returns the reply to the listener as a
        // JSONObject.
        params.add("typeid", typeid);
        params.add("desc", desc);
        PayScoreHandler payScoreHandler = new PayScoreHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, payScoreHandler);

        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "https://pay.studyapp.example/payment/api/vip/pay_score";
            HttpHelper.request(this.context, false, url, params, xxbHttpResponseHandler);
        } else {
           showNetworkErrorToast();
        }
    }
    /**
     * 提交VIP费用支付
     * @param mobile 联系电话
     * @param name  支付人
     * @param orderno 订单号
     * @param signSource 签名原文，签名后作为password
     * @param feePerHour 一个小时费用
     * @param duration 时长
     * @param signSalt 签名盐
     */
    public final void payFee(String mobile, String name, String orderno, String signSource,
                             String feePerHour, String duration, String signSalt) {
        RequestParams params = new RequestParams();
        // signSource itself is not sent. Only its sign with signSalt goes out, as password, so
        // the salt must match the one the server expects for this order.
        String password = AppUtils.sign(signSource, signSalt);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("orderno", orderno);
        params.put("password", password);
        params.put("feePerHour", feePerHour);
        params.put("duration", duration);

        // PayFeeHandler returns the reply to the listener as a JSONObject.
        PayFeeHandler payFeeHandler = new PayFeeHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, payFeeHandler);

        // The password is computed before this check, so signing runs even when nothing is sent.
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "https://pay.studyapp.example/payment/api/vip/pay_fee";
            HttpHelper.request(this.context, false, url, params, xxbHttpResponseHandler);
        } else {
            showNetworkErrorToast();
        }
    }

}
