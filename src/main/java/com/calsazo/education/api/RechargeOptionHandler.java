/*
 * Parses the charge-category list from RechargeRequest.loadChargeCategories into a
 * RechargeOptionListModel and passes it to the host's listener when status is 0. Otherwise the raw
 * reply text is the error, so an empty body reports "". A transport failure reports the exception
 * text.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.RechargeOptionListModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class RechargeOptionHandler extends AsyncHttpResponseHandler {

    final RechargeRequest host;

    RechargeOptionHandler(RechargeRequest host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = responseBody != null ? new String(responseBody) : "";

        RechargeOptionListModel model = new Gson().fromJson(result, RechargeOptionListModel.class);
        // Parsing runs before the listener check, so with no listener the reply is parsed and then
        // dropped.
        if (host.listener == null) return;
        if (model != null && model.status == 0) {
            host.listener.onResult(model);
        } else {
            host.listener.onError(result);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (host.listener != null) host.listener.onError(error.toString());
    }
}
