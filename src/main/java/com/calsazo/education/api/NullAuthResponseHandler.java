/*
 * Handler for requests whose reply is ignored. Success and failure both do nothing and call no
 * listener, so any response body or error is dropped.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handler for auth api which ignores the response.
 */
final class NullAuthResponseHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    NullAuthResponseHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
