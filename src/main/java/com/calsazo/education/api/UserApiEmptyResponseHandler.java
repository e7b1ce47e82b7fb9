/*
 * A UserApi response handler that ignores both success and failure, so whatever the server
 * replies, no listener is called and nothing is stored.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * {@link UserApi} 的空响应处理器
 */
final class UserApiEmptyResponseHandler extends AsyncHttpResponseHandler {

    final UserApi api;

    UserApiEmptyResponseHandler(UserApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
    }
}
