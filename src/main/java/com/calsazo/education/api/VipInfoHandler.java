/*
 * Reports the member info fetched by ChargeApi.loadUserVipInfo to the owner's listener. Status 0
 * passes the XxbMemberInfoResult to onResult, and status -2 passes msg to onError without a toast.
 * Any other status toasts msg and then passes it to onError. A parse error or null model gives
 * onError(null), and a transport failure passes the raw body text, empty for a null body.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.XxbMemberInfoResult;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** 用户会员信息 */
final class VipInfoHandler extends AsyncHttpResponseHandler {

    final ChargeApi owner;

    VipInfoHandler(ChargeApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        String json = responseBody == null ? "" : new String(responseBody);
        Gson gson = new Gson();

        if (this.owner.listener != null) {
            try {
                XxbMemberInfoResult model = gson.fromJson(json, XxbMemberInfoResult.class);
                if (model.status == 0) {
                    this.owner.listener.onResult(model);
                } else if (model.status == -2) {
                    this.owner.listener.onError(model.msg);
                } else {
                    ToastUtil.show(this.owner.context, model.msg);
                    this.owner.listener.onError(model.msg);
                }
            } catch (Exception e) {
                this.owner.listener.onError(null);
            }

        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String json = responseBody == null ? "" : new String(responseBody);
        if (this.owner.listener != null) {
            this.owner.listener.onError(json);
        }
    }
}
