/*
 * Posts one buyAudio request per call with the stored session cookie and reports the outcome to
 * the listener set on ApiBase. Offline, it shows the network toast and reports an error at once,
 * without sending. The reply is read by Gson as a BuyModel: status 0 passes its msg to onResult,
 * anything else passes the model itself (null for an empty body) to onError, and a body Gson can't
 * read passes the exception text.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.BuyModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import org.apache.http.Header;

/**
 * Buys an explanation (audio, whiteboard or teacher request) with the wallet balance. The listener
 * gets the server's msg on success, a BuyModel or a String on failure.
 */
public final class PurchaseApi extends ApiBase {

    public PurchaseApi(Context context) {
        super(context);
    }

    public final void purchase(String audioId) {
        // The network is checked before any parameter is built, so nothing is sent while offline.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNetworkErrorToast();
            // The toast shows even without a listener; the error string is only for a listener
            // that is set.
            if (listener != null) {
                listener.onError("网络连接错误");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.put("audioId", audioId);
        // Puts the stored login cookie on the client that the request below uses (both pass
        // false), so the purchase runs in the current session.
        HttpHelper.setCookie(false, AppPrefs.getCookieTag(context));
        HttpHelper.request(context, false, "https://pay.example/payment/api/buyAudio", params,
                new XXBHttpResponseHandler(context, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        // The listener is read when the reply arrives, not when sending, so one
                        // set or cleared meanwhile is the one honored.
                        if (listener == null) {
                            return;
                        }
                        try {
                            // A null body becomes "", for which Gson returns null rather than
                            // throwing; the next check then sends that null to onError.
                            BuyModel model = new Gson().fromJson(bytes == null ? "" : new String(bytes), BuyModel.class);
                            if (model != null && model.status == 0) {
                                listener.onResult(model.msg);
                            } else {
                                listener.onError(model);
                            }
                        } catch (JsonSyntaxException e) {
                            listener.onError(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (listener != null) {
                            // The listener gets the exception's text; the HTTP status is not
                            // passed on.
                            listener.onError(throwable.toString());
                        }
                    }
                }));
    }
}
