/*
 * Reads the reply with org.json first to check its status. Status 0 re-parses the whole JSON into
 * OpsUriModel with Gson and passes it to onResult. Any other status passes the server's msg string
 * to onError. A body that is not JSON, or that lacks status or msg, is logged and reported through
 * onError with the exception text.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.OpsUriModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class OperMessageResponseHandler extends AsyncHttpResponseHandler {

    final OperMessageApi api;

    OperMessageResponseHandler(OperMessageApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {

        JSONObject json = null;

        try {
            // A null or empty body makes the JSONObject constructor throw, so it ends in the catch
            // branch below.
            json = new JSONObject(data == null ? "" : new String(data));
            if (json.getInt("status") == 0) {
                // toString re-serializes the parsed object, so Gson reads the same fields the
                // status check saw.
                OpsUriModel opsUriModel = new Gson().fromJson(json.toString(), OpsUriModel.class);
                this.api.listener.onResult(opsUriModel);

            } else {
                this.api.listener.onError(json.getString("msg"));
            }

        } catch (JSONException e) {
            Logger.e(OperMessageApi.TAG, String.valueOf(e));
            this.api.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {

        if (this.api.listener != null) {
            this.api.listener.onError(e.toString());
        }
    }
}
