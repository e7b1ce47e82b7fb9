/*
 * Parses the reply to a card recharge from RechargeRequest.payByCard into a PayCardModel with Gson
 * and passes it to the host's listener. A JSON syntax error or a transport failure reaches the
 * listener as an error string. No status field is checked, so the listener gets the model whatever
 * its status, and a null model for an empty body.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.PayCardModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class PayCardHandler extends AsyncHttpResponseHandler {

    final RechargeRequest host;

    PayCardHandler(RechargeRequest host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = responseBody != null ? new String(responseBody) : "";

        PayCardModel model;
        try {
            model = new Gson().fromJson(result, PayCardModel.class);
        } catch (JsonSyntaxException e) {
            if (host.listener != null) host.listener.onError(e.toString());
            return;
        }
        if (host.listener != null) {
            host.listener.onResult(model);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (host.listener != null) host.listener.onError(error.toString());
    }
}
