/*
 * Parses a verify-code check reply into a BaseModel and reports it to the API listener. Status 0
 * goes to onResult; any other status, or a null model, goes to onError.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.BaseModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import com.calsazo.education.helper.Logger;

final class CheckVerifyCodeHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    CheckVerifyCodeHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        String str = response == null ? "" : new String(response);
        // A null model sends the raw string to onError. Unlike onFailure, onSuccess has no
        // listener null check, so a listener must be set.
        BaseModel baseModel = AuthApi.parseJson(str, BaseModel.class);
        Logger.e("checkValidVerifyCode onSuccess", str);
        if (baseModel == null) {
            api.listener.onError(str);
            return;
        }
        if (baseModel.status == 0) {
            api.listener.onResult(baseModel);
        } else {
            api.listener.onError(baseModel);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        String str = response == null ? "" : new String(response);
        if (api.listener != null) {
            api.listener.onError(str);
        }
    }

}
