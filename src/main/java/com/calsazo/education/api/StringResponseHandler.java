/*
 * Hands the response body text to onResult unchanged, with a null body becoming an empty string.
 * Failures are dropped with no listener call, so a caller hears nothing when a request fails.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handler for api which passes the raw response to caller ui.
 */
final class StringResponseHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    StringResponseHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        final String str = response == null ? "" : new String(response);
        if (api.listener != null) {
            api.listener.onResult(str);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

    }
}
