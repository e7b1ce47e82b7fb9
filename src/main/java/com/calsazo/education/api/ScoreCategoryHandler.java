package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.EvaluateInfoModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 充值方式 */
final class ScoreCategoryHandler extends AsyncHttpResponseHandler {

    final VipApi owner;

    ScoreCategoryHandler(VipApi owner) {
        this.owner = owner;
    }

    /**
     * Delivers only the model's result field, not the whole model.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        ApiListener apiListener = this.owner.listener;
        if (apiListener != null) {
            try {
                // A null or empty body makes Gson return null. Reading result then throws, which
                // is logged and reported to the listener as onError(null).
                String json = responseBody == null ? "" : new String(responseBody);
                EvaluateInfoModel evaluateInfoModel = new Gson().fromJson(json, EvaluateInfoModel.class);
                if (this.owner.listener != null) {
                    this.owner.listener.onResult(evaluateInfoModel.result);
                }
            } catch (Exception e) {
                Logger.e(VipApi.TAG, String.valueOf(e));
                if (this.owner.listener != null) {
                    this.owner.listener.onError(null);
                }
            }

        }
    }

    /**
     * Failure: a JSON body is passed as a JSONObject and a null body as onError(null). A non-JSON
     * body is also reported as onError(null).
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null) {
            try {
                String json = new String(responseBody);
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
        } else {
            this.owner.listener.onError(null);
        }
    }
}
