/*
 * Builds and sends the charge and membership requests of the payment flow. Each public method
 * fills a RequestParams, wraps a handler from this package in an XXBHttpResponseHandler and passes
 * both to HttpHelper.request. The handlers keep this object as owner and report through its
 * listener and context, so whichever listener is set when a reply arrives receives it. Several
 * methods check NetworkUtil first and, when offline, send nothing and call onError(null) instead.
 * onPayResult and onPayFailure are the PayApi hooks through which a finished payment triggers a
 * follow-up request or a failure report.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.prefs.AppPrefs;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public class ChargeApi extends PayApi {
    static final String TAG = ChargeApi.class.getSimpleName();

    public ChargeApi(Context context) {
        super(context);
    }


    /**
     * Requests one page of charge orders, 20 per page, with pageNo sent as decimal text. Unlike
     * most calls here, it sends without checking the network first.
     */
    public final void loadChargeOrderDetails(int pageNo) {
        RequestParams params = new RequestParams();
        params.put("count", "20");
        params.put("pageno", String.valueOf(pageNo));

        ChargeOrderDetailHandler chargeOrderDetailHandler = new ChargeOrderDetailHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context,
                chargeOrderDetailHandler);

        String url = "https://pay.studyapp.example/payment/api/vip/chargeOrderDetailList";
        HttpHelper.request(context, false, url, params, xxbHttpResponseHandler);
    }

    /**
     * 获取支付服务器地址
     */
    @Override
    public final String getPayUrl() {
        return "https://pay.studyapp.example/payment/api/charge";
    }


    // 获取会员信息
    public final void loadUserVipInfo() {
        RequestParams params = new RequestParams();
        // The user id is read from AppPrefs on each call, not cached in this object.
        params.put("user_id", AppPrefs.getUserId(context));
        VipInfoHandler vipInfoHandler = new VipInfoHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, vipInfoHandler);

        // Offline, nothing is sent: a toast is shown and the listener, if set, gets onError(null),
        // the same signal a failed parse gives.
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "http://webapi.studyapp.example:3000/api/user/getUserVipInfo";
            HttpHelper.request(this.context, false, url, params, xxbHttpResponseHandler);
        } else {
            showNetworkErrorToast();
            if (this.listener != null) {
                this.listener.onError(null);
            }
        }
    }

    // 获取创建销售口令
    public final void createSalesCode(String salesCode, String id) {
        RequestParams params = new RequestParams();
        params.add("salesCode", salesCode);
        params.add("id", id);
        SalesCodeHandler vipInfoHandler = new SalesCodeHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, vipInfoHandler);

        String url = "https://pay.studyapp.example/payment/api/vip/createSalesCode";
        HttpHelper.request(context, false, url, params, xxbHttpResponseHandler);
    }

    // 获取充值商品类型
    public final void loadChargeCategories() {
        RequestParams params = new RequestParams();
        ChargeCategoryListHandler handler = new ChargeCategoryListHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, handler);

        // Offline handling matches loadUserVipInfo: a toast, then onError(null) when a listener is
        // set.
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "https://pay.studyapp.example/payment/api/vip/chargecatelist";
            HttpHelper.request(context, false, url, params, xxbHttpResponseHandler);
        } else {
            showNetworkErrorToast();
            if (this.listener != null) {
                this.listener.onError(null);
            }
        }
    }

    // 获取充值商品的详细信息
    public final void loadChargeCategoryDetail(String chargeCateId) {
        RequestParams params = new RequestParams();
        // chargeCateId is sent unchanged, and the reply is parsed into a
        // ChargeCategoryDetailResult.
        params.put("chargeCateId", chargeCateId);
        ChargeCategoryDetailHandler handler = new ChargeCategoryDetailHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, handler);

        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "https://pay.studyapp.example/payment/api/vip/getChargecate";
            HttpHelper.request(context, false, url, params, xxbHttpResponseHandler);
        } else {
            showNetworkErrorToast();
            if (this.listener != null) {
                this.listener.onError(null);
            }
        }
    }


    @Override
    public final void onPayFailure(String orderNo, String fee, String title, int payWay) {
        // Every failure is forwarded to reportPayFailure with the fixed arguments true and 2.
        reportPayFailure(orderNo, fee, title, payWay, true, 2);
    }

    @Override
    public final void onPayResult(String orderNo, int payWay) {
        // Only payWay 1 and 3 are handled, and both send orderno with vip set to 2: 1 goes to
        // queryOrderStatus and 3 to notifyTenpaySuccess. Any other value sends nothing and calls
        // no listener.
        if (payWay == 1) {
            RequestParams params = new RequestParams();
            params.put("orderno", orderNo);
            params.put("vip", 2);
            queryOrderStatus(params);
        } else if (payWay == 3) {
            RequestParams params = new RequestParams();
            params.put("orderno", orderNo);
            params.put("vip", 2);
            notifyTenpaySuccess(params);
        }

    }

    // 获取商品使用详情
    public final void loadUseProductDetails(int pageNo) {
        RequestParams params = new RequestParams();
        params.put("pageno", String.valueOf(pageNo));
        // Pages here hold 10 items, against 20 in loadChargeOrderDetails.
        params.put("count", "10");
        UseProductDetailHandler handler = new UseProductDetailHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, handler);

        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = "https://pay.studyapp.example/payment/api/vip/useProductDetailList";
            HttpHelper.request(context, false, url, params, xxbHttpResponseHandler);
        } else {
            // Offline, onError(null) is raised without the toast the other checked calls show.
            listener.onError(null);
        }
    }

    // 请求开通新的商品
    public final void useProduct(String productId, int productType) {
        RequestParams params = new RequestParams();
        params.add("productId", productId);
        params.add("productType", String.valueOf(productType));
        UseProductHandler handler = new UseProductHandler(this);

        if (NetworkUtil.isNetworkAvailable(context)) {
            XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(this.context, handler);

            String url = "https://pay.studyapp.example/payment/api/vip/useProduct";
            HttpHelper.request(context, false, url, params, xxbHttpResponseHandler);

        } else {
            // Offline, the listener is told before the toast is shown.
            listener.onError(null);
            showNetworkErrorToast();
        }

    }

    /**
     * Whether the user has paid for an item: paytype 1 an explanation (audio or whiteboard), 2 an
     * exercise book. The listener gets {result:{paid}}.
     */
    public final void checkPay(String id, int paytype) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("paytype", String.valueOf(paytype));
        // The cookie tag from AppPrefs is handed to HttpHelper before each check, ahead of the
        // request.
        HttpHelper.setCookie(false, AppPrefs.getCookieTag(context));
        // The reply is read by PayCheckHandler with this object as owner.
        HttpHelper.request(context, false, "https://pay.studyapp.example/payment/api/checkPay", params,
                new XXBHttpResponseHandler(context, new PayCheckHandler(this)));
    }
}
