/*
 * Returns the reply to VipApi.loadTotalFee to the owner's listener as a JSONObject. The success
 * path logs the current time in milliseconds when the callback fires, before parsing and after
 * parsing. A null or non-JSON success body calls no listener method; the error is only logged
 * under VipApi.TAG. On failure a JSON body goes to onError as a JSONObject and a null body to
 * onError(null), while a non-JSON body only prints its stack trace.
 */
package com.calsazo.education.api;

import com.calsazo.education.helper.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 充值支付 */
final class VipTotalFeeHandler extends AsyncHttpResponseHandler {

    final VipApi owner;

    VipTotalFeeHandler(VipApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Logger.e("网络回调时间", System.currentTimeMillis() + "");
        if (this.owner.listener != null) {
            if (responseBody != null) {
                try {
                    Logger.e("开始解析", System.currentTimeMillis() + "");
                    String json = new String(responseBody);
                    JSONObject object = new JSONObject(json);
                    Logger.e("解析完成", System.currentTimeMillis() + "");
                    if (this.owner.listener != null) {
                        this.owner.listener.onResult(object);
                    }
                } catch (Exception e) {
                    Logger.e(VipApi.TAG, String.valueOf(e));
                }
            }
        }
    }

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
            }
        } else {
            this.owner.listener.onError(null);
        }
    }
}
