/*
 * Reads the status of a code-use reply. Status 0 with a parsed CodeUseModel passes only its result
 * part to the listener. Otherwise the listener gets the server's msg text, the text of a JSON
 * exception, or the failure's toString.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.CodeUseModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.calsazo.education.helper.Logger;

final class CodeUseHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    CodeUseHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            // A null body is read as empty and goes to the catch. A listener must be set: onSuccess
            // calls it without a null check.
            JSONObject jsonObject = new JSONObject(response == null ? "" : new String(response));
            int status = jsonObject.getInt("status");
            // The body is parsed twice: first as a JSONObject for status and msg, then turned back
            // into text and mapped onto CodeUseModel.
            CodeUseModel useModel = (CodeUseModel) AuthApi.parseJson(jsonObject.toString(), CodeUseModel.class);
            if (0 == status && useModel != null) {
                CodeUseModel.code_result result = useModel.result;
                api.listener.onResult(result);
            } else {
                // If the body has no msg key, getString throws, and the catch reports the
                // exception text instead.
                api.listener.onError(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            Logger.warn("AuthAPI", String.valueOf(e));
            api.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (api.listener != null) {
            api.listener.onError(error.toString());
        }
    }
}
