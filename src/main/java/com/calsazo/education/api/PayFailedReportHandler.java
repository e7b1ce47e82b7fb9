/*
 * Parses the reply to a pay-failure report into a BaseModel with Gson. Status 0 goes to onResult;
 * any other status, or a null model, sends the raw response bytes to onError.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.BaseModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class PayFailedReportHandler extends AsyncHttpResponseHandler {
    final PayApi api;

    PayFailedReportHandler(PayApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        final String str = response == null ? "" : new String(response);
        Gson gson = new Gson();
        // An empty body gives a null model. When a listener is set, a null model is reported as an
        // error.
        BaseModel baseModel = gson.fromJson(str, BaseModel.class);

        if(api.listener != null){
            if(baseModel != null && baseModel.status == 0){
                api.listener.onResult(baseModel);
            }else{
                // The error argument here is the raw byte[] body, which may be null, not a String.
                api.listener.onError(response);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (api.listener != null) {
            api.listener.onError(error.toString());
        }
    }
}
