package com.loopj.android.http;

import android.content.Context;

import org.apache.http.Header;

/**
 * The app's wrapper that the HTTP clients are given: it passes every callback on to the wrapped
 * handler, on the thread the wrapper is called on.
 */
public class XXBHttpResponseHandler extends AsyncHttpResponseHandler {

    final Context context;
    final AsyncHttpResponseHandler handler;

    public XXBHttpResponseHandler(Context context, AsyncHttpResponseHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onStart() {
        handler.onStart();
    }

    @Override
    public void onFinish() {
        handler.onFinish();
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        handler.onProgress(bytesWritten, totalSize);
    }

    @Override
    public void onRetry(int retryNo) {
        handler.onRetry(retryNo);
    }

    @Override
    public void onCancel() {
        handler.onCancel();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        handler.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        handler.onFailure(statusCode, headers, responseBody, error);
    }
}
