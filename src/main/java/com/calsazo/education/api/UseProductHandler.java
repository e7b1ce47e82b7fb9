/*
 * Turns the reply of the request that opens a product into an XxbMemberInfoResult and passes it to
 * the listener of the owning ChargeApi. The owner's listener and context are looked up at callback
 * time, so changes made after sending still apply.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.XxbMemberInfoResult;
import com.calsazo.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** 开通商品 */
final class UseProductHandler extends AsyncHttpResponseHandler {

    /**
     * Dereferenced unchecked in both callbacks, so it must be non-null.
     */
    final ChargeApi owner;

    UseProductHandler(ChargeApi owner) {
        this.owner = owner;
    }

    /**
     * Status 0 delivers the model. Any other status shows msg and passes the model to onError; an
     * unreadable body gives onError(null).
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body is read as "", which Gson parses to a null model, so it reaches
        // onError(null).
        String json = responseBody == null ? "" : new String(responseBody);
        XxbMemberInfoResult model;
        try {
            // A syntax error or wrong JSON shape throws a RuntimeException, which is caught here
            // so it is reported as a null model.
            model = new Gson().fromJson(json, XxbMemberInfoResult.class);
        } catch (RuntimeException e) {
            model = null;
        }
        // No listener means the result is discarded and even an error status shows no toast.
        if (this.owner.listener != null) {
            if (model != null && model.status == 0) {
                this.owner.listener.onResult(model);
            } else if (model != null) {
                ToastUtil.show(this.owner.context, model.msg);
                this.owner.listener.onError(model);
            } else {
                this.owner.listener.onError(null);
            }
        }
    }

    /**
     * Transport failures and non-2xx replies carry no model, so the listener always gets null
     * here.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (this.owner.listener != null) {
            this.owner.listener.onError(null);
        }
    }
}
