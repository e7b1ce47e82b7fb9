/*
 * Parses the charge order page from ChargeApi.loadChargeOrderDetails into an XxbMemberHistoryModel
 * for the owner's listener. Unlike the category handlers, a nonzero status toasts msg and passes
 * the model itself to onError, so the listener can still read it.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calsazo.education.model.XxbMemberHistoryModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** 充值订单详情 */
final class ChargeOrderDetailHandler extends AsyncHttpResponseHandler {

    final ChargeApi owner;

    ChargeOrderDetailHandler(ChargeApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        String json = responseBody == null ? "" : new String(responseBody);
        XxbMemberHistoryModel vipHistoryModel;
        try {
            // Only JsonParseException is caught; a null or empty body makes Gson return null,
            // which falls through to onError(null).
            vipHistoryModel = new Gson().fromJson(json, XxbMemberHistoryModel.class);
        } catch (JsonParseException e) {
            vipHistoryModel = null;
        }
        if (this.owner.listener != null) {
            if (vipHistoryModel != null && vipHistoryModel.status == 0) {

                this.owner.listener.onResult(vipHistoryModel);

            } else if (vipHistoryModel != null) {
                ToastUtil.show(this.owner.context, vipHistoryModel.msg);
                this.owner.listener.onError(vipHistoryModel);
            } else if (vipHistoryModel == null) {
                this.owner.listener.onError(null);
            }

        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The failure body is never read; the listener only gets onError(null).
        this.owner.listener.onError(null);
    }
}
