/*
 * Turns the reply to ChargeApi.loadChargeCategories into a ChargeCategoriesListModel and hands it
 * to the owner's listener. Gson parses the success body, and the model reaches onResult only with
 * status 0. Any other status toasts msg and then calls onError(null). A null model or any
 * exception during parsing also yields onError(null). On failure the body is passed to onError as
 * a JSONObject when it is JSON, else as null.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 充值商品类型 */
final class ChargeCategoryListHandler extends AsyncHttpResponseHandler {

    final ChargeApi owner;

    ChargeCategoryListHandler(ChargeApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // With a null body the text is empty, which Gson reads as null, ending in onError(null).
        String json = responseBody == null ? "" : new String(responseBody);
        if (this.owner.listener != null) {
            try {
                ChargeCategoriesListModel vipHistoryModel = new Gson().fromJson(json, ChargeCategoriesListModel.class);
                if (vipHistoryModel != null) {
                    // Status 0 is the only value treated as success; e.g. status 1 shows its msg
                    // and reports onError(null).
                    if (vipHistoryModel.status == 0) {
                        this.owner.listener.onResult(vipHistoryModel);
                    } else {
                        ToastUtil.show(this.owner.context, vipHistoryModel.msg);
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
            // A body that cannot be parsed as JSON is caught below and reported as onError(null).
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
