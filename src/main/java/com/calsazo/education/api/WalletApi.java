/*
 * Fetches the wallet balance and the paged gold records by POST, both through post(). post()
 * checks the network, sets the cookie from AppPrefs, and wraps an inline handler in
 * XXBHttpResponseHandler. The inherited listener gets a JSONObject on success. Otherwise it gets
 * text: the offline message, the unparsable body, or the throwable's string.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallet: its balance ({totalGold}, 10 gold a yuan) and its records. The listener gets the
 * reply as a JSONObject, or the failure as text.
 */
public final class WalletApi extends ApiBase {

    public WalletApi(Context context) {
        super(context);
    }

    public final void request() {
        // The balance request takes no parameters, so empty params are sent.
        post("https://pay.studyapp.example/payment/api/student_total_gold", new RequestParams());
    }

    /** {totalcount, data:[{description, gold, time}]}, 10 a page. */
    public final void loadRecords(int pageNo) {
        RequestParams params = new RequestParams();
        // pageNo is sent unchecked, so page numbering is whatever the server expects.
        params.put("pageno", String.valueOf(pageNo));
        // The page size is fixed. For example, totalcount 25 needs 3 pages of 10.
        params.put("count", "10");
        post("https://pay.studyapp.example/payment/api/student_gold_records", params);
    }

    private void post(String url, RequestParams params) {
        // When offline, no request is made and the listener gets the message instead.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onError("网络连接错误");
            }
            return;
        }
        // Set right before every request, so the cookie tag is read fresh from AppPrefs each time.
        HttpHelper.setCookie(false, AppPrefs.getCookieTag(context));
        HttpHelper.request(context, false, url, params, new XXBHttpResponseHandler(context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The listener is read when the reply arrives, so clearing it after sending drops
                // the reply.
                if (listener == null) {
                    return;
                }
                String body = bytes == null ? "" : new String(bytes);
                try {
                    // A body that is not a JSON object, such as an array or HTML, goes to onError
                    // as raw text.
                    listener.onResult(new JSONObject(body));
                } catch (JSONException e) {
                    listener.onError(body);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (listener != null) {
                    // A null throwable arrives as the text "null".
                    listener.onError(String.valueOf(throwable));
                }
            }
        }));
    }
}
