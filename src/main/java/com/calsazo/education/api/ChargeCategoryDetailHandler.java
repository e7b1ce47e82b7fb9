/*
 * Turns the reply to ChargeApi.loadChargeCategoryDetail into a ChargeCategoryDetailResult for the
 * owner's listener. On success it parses the body with Gson and passes the model only when status
 * is 0. A nonzero status shows the server msg as a toast, and any parse error or null model
 * becomes onError(null). On failure a JSON error body is passed as a JSONObject, and any other
 * body as null.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.ChargeCategoryDetailResult;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 充值商品的详细信息 */
final class ChargeCategoryDetailHandler extends AsyncHttpResponseHandler {

    final ChargeApi owner;

    ChargeCategoryDetailHandler(ChargeApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // A null body becomes an empty string, for which Gson returns null, so the call ends in
        // onError(null) rather than an exception.
        String json = responseBody == null ? "" : new String(responseBody);
        if (this.owner.listener != null) {
            try {
                ChargeCategoryDetailResult model = new Gson().fromJson(json, ChargeCategoryDetailResult.class);
                if (model != null) {
                    if (model.status == 0) {
                        this.owner.listener.onResult(model);
                    } else {
                        ToastUtil.show(this.owner.context, model.msg);
                        this.owner.listener.onError(null);
                    }

                } else {
                    this.owner.listener.onError(null);
                }
            } catch (Exception e) {
                this.owner.listener.onError(null);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String json = responseBody == null ? "" : new String(responseBody);
        try {
            // An empty or non-JSON body throws here and takes the catch branch.
            JSONObject jj = new JSONObject(json);
            if (this.owner.listener != null) {
                this.owner.listener.onError(jj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.owner.listener != null) {
                this.owner.listener.onError(null);
            }
        }
    }
}
