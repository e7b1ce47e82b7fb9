/*
 * Reports plain success or failure for QuestionApi2 calls: onResult(null) when the JSON status is
 * 0, otherwise onError with the whole reply text. Parse errors, including a missing status for
 * which getInt throws, and transport failures become onError with the exception text. Both of
 * those are also logged under QuestionApi2.TAG.
 */
package com.calsazo.education.api;

import com.calsazo.education.helper.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class StatusHandler extends AsyncHttpResponseHandler {

    final QuestionApi2 host;

    StatusHandler(QuestionApi2 host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        String result = responseBody != null ? new String(responseBody) : "";

        if (host.listener != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    // Nothing from the reply is passed on, so the caller learns only that the call
                    // succeeded.
                    host.listener.onResult(null);
                } else {
                    host.listener.onError(result);
                }
            } catch (Exception e) {
                Logger.e(QuestionApi2.TAG, String.valueOf(e));
                host.listener.onError(String.valueOf(e));
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		String result = responseBody != null ? new String(responseBody) : "";
        Logger.warn(QuestionApi2.TAG, error.toString());
        if (host.listener != null) host.listener.onError(error.toString());
    }
}
