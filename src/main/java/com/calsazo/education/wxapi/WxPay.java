package com.calsazo.education.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order through the WeChat app. The outcome reaches the handler as message 3 with an
 * Intent holding the order in "order" and, unless it was paid, the WeChat error code in "err".
 */
public class WxPay {

    /** WeChat's code for a request it cannot take, used when there is no WeChat app. */
    static final String ERR_UNSUPPORT = "-5";
    static final String ERR_COMM = "-1";

    /** The handler of the payment under way; WeChat answers through WXPayEntryActivity. */
    static Handler resultHandler;

    private final Context context;

    public WxPay(Context context) {
        this.context = context;
    }

    /** arg is the server's prepay JSON: appid, partnerid, prepayid, noncestr, timestamp, package, sign. */
    public void pay(Handler handler, String arg, String orderNo) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(arg);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            sendResult(handler, orderNo, ERR_COMM);
            return;
        }
        req.transaction = orderNo;
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled()) {
            sendResult(handler, orderNo, ERR_UNSUPPORT);
            return;
        }
        resultHandler = handler;
        if (!api.sendReq(req)) {
            resultHandler = null;
            sendResult(handler, orderNo, ERR_COMM);
        }
    }

    /** WeChat's answer to the payment under way; the transaction is its order number. */
    static void onPayResp(BaseResp resp) {
        Handler handler = resultHandler;
        resultHandler = null;
        if (handler != null) {
            sendResult(handler, resp.transaction,
                    resp.errCode == BaseResp.ErrCode.ERR_OK ? null : String.valueOf(resp.errCode));
        }
    }

    private static void sendResult(Handler handler, String orderNo, String err) {
        Intent data = new Intent();
        data.putExtra("order", orderNo);
        if (err != null) {
            data.putExtra("err", err);
        }
        handler.sendMessage(Message.obtain(handler, 3, data));
    }
}
