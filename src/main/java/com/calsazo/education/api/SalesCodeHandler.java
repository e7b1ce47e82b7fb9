/*
 * Reports the result of ChargeApi.createSalesCode to the owner's listener. Status 0 passes the
 * SalesCodeCreatedModel to onResult; any other status passes the server msg string to onError, and
 * no toast is shown. A parse error, or a null model as from an empty body, gives onError(null). A
 * transport failure passes the raw body text, which is empty when there is no body.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.SalesCodeCreatedModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** 创建销售口令 */
final class SalesCodeHandler extends AsyncHttpResponseHandler {

    final ChargeApi owner;

    SalesCodeHandler(ChargeApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        if (this.owner.listener != null) {
            try {
                String json = responseBody == null ? "" : new String(responseBody);
                SalesCodeCreatedModel model = new Gson().fromJson(json, SalesCodeCreatedModel.class);
                if (model.status == 0) {
                    this.owner.listener.onResult(model);
                } else {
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
