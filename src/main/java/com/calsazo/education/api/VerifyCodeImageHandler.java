package com.calsazo.education.api;

import android.graphics.BitmapFactory;

import com.calsazo.education.model.VerifyCodeImageModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import com.calsazo.education.helper.Logger;

/**
 * Handler for the verify code image request.
 */
final class VerifyCodeImageHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    VerifyCodeImageHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // The log line builds a string from the body when there is one.
        Logger.e("genVerifyCode", "statusCode : " + statusCode + " resoponse : " + (response == null ? "null" : new String(response)));
        // A missing listener throws here instead of being skipped.
        if (api.listener == null)
            throw new NullPointerException("genVerifyCodeImage apiListener null");
        // Only HTTP 200 with a body is decoded. The image is the raw body and the ciphered code comes from the
        // headers of the same response.
        if (200 == statusCode && response != null) {
            VerifyCodeImageModel verifyCodeModel = new VerifyCodeImageModel();
            verifyCodeModel.image = BitmapFactory.decodeByteArray(response, 0, response.length);
            verifyCodeModel.ciphered_code = AuthApi.extractVerifyCodeToken(headers);
            api.listener.onResult(verifyCodeModel);
        } else {
            // onError gets null here and in onFailure, so callers cannot tell the two cases apart.
            api.listener.onError(null);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (api.listener == null)
            throw new NullPointerException("genVerifyCodeImage apiListener null");
        api.listener.onError(null);
    }
}
