/*
 * Closes the publish progress dialog and reports how a publish request ended. Status "0" gives
 * onResult(null), and any other status forwards the server's msg text to onError. An unreadable
 * reply or a transport failure gives onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.JsonSyntaxException;
import com.calsazo.education.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class PublishTrendHandler extends AsyncHttpResponseHandler {
    final TrendApi owner;
    final LoadingDialog dialog;

    PublishTrendHandler(TrendApi trendApi, LoadingDialog loadingDialog) {
        owner = trendApi;
        dialog = loadingDialog;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = responseBody == null ? "" : new String(responseBody);
        // The dialog is dismissed before the listener check, so it closes even when nobody
        // listens.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (owner.listener == null) {
            return;
        }
        try {
            JSONObject jo = (new JSONObject(response));
            // getString also turns a numeric status into text, so 0 and "0" both count as success;
            // a missing status or msg key throws JSONException and ends in onError(null).
            if ("0".equals(jo.getString("status"))) {
                owner.listener.onResult(null);
            } else {
                owner.listener.onError(jo.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            owner.listener.onError(null);
        } catch (JsonSyntaxException e) {
            owner.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (dialog != null) {
            dialog.dismiss();
        }
        owner.listener.onError(null);
    }
}
