/*
 * Handles the server's reply to a pay order and starts the matching payment. payType 1 parses a
 * PayModel and runs AlipayRunnable on a new thread. payType 3 parses a WXPayModel and calls
 * PayApi.startWxPay. A non-zero status shows the server's msg as a toast. A missing model or
 * result sends message 2 for type 1, or 4 for type 3, with the parse-error text. On transport
 * failure the listener gets the error text, and the Handler gets the same codes with the
 * network-error text.
 */
package com.calsazo.education.api;

import android.os.Handler;
import android.os.Message;

import cc.senior.oe.st.edy.R;

import com.google.gson.Gson;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.model.WXPayModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class PayResponseHandler extends AsyncHttpResponseHandler {
    final PayApi api;
    final int payType;
    final Handler handler;

    PayResponseHandler(PayApi api, int payType, Handler handler) {
        this.api = api;
        this.payType = payType;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        final String str = response == null ? "" : new String(response);
        Gson parseJson = new Gson();

        // A payType other than 1 or 3 falls through with no toast, message or listener call.
        if (payType == 1) {
            PayModel payModel = parseJson.fromJson(str, PayModel.class);
            if (payModel != null && payModel.status != 0) {
                ToastUtil.show(api.context, payModel.msg);
            } else if (payModel != null && payModel.result != null) {
                // Status 0 with a null result skips this branch and sends message 2 instead.
                new Thread(new AlipayRunnable(api, payModel.result, payModel, handler)).start();
            } else {
                Message description = Message.obtain(handler, 2, api.context.getString(R.string.recharge_parse_error));
                handler.sendMessage(description);
            }
        } else if (payType == 3) {
            WXPayModel wxPayModel = parseJson.fromJson(str, WXPayModel.class);
            if (wxPayModel != null && wxPayModel.status != 0) {
                ToastUtil.show(api.context, wxPayModel.msg);
            } else if (wxPayModel != null && wxPayModel.result != null && 0 == wxPayModel.status) {
                PayApi.startWxPay(api, wxPayModel, handler);
            } else {
                Message description = Message.obtain(handler, 4, api.context.getString(R.string.recharge_parse_error));
                handler.sendMessage(description);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (api.listener != null) {
            api.listener.onError(error.toString());
        }
        // Any payType other than 3 uses message 2; for example, payType 1 and payType 5 both give
        // 2.
        int faild;
        if (payType == 3) {
            faild = 4;
        } else if (payType == 1) {
            faild = 2;
        } else {
            faild = 2;
        }

        Message description = Message.obtain(handler, faild, api.context.getString(R.string.network_error));
        handler.sendMessage(description);
    }
}
