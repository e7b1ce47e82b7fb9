package com.calsazo.education.api;

import com.calsazo.education.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the AuthApi handlers whose listeners read the reply's JSON themselves: the parsed body
 * goes to onResult whatever its status (the listeners check it), an unreadable body or a failed
 * request to onError as text. A loading dialog, when given, is dismissed first.
 */
class AuthJsonHandler extends AsyncHttpResponseHandler {
    final AuthApi api;
    final LoadingDialog dialog;

    AuthJsonHandler(AuthApi api, LoadingDialog dlg) {
        this.api = api;
        this.dialog = dlg;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        LoadingDialog.dismissQuietly(dialog);
        String str = response == null ? "" : new String(response);
        if (api.listener == null) {
            return;
        }
        try {
            api.listener.onResult(new JSONObject(str));
        } catch (JSONException e) {
            api.listener.onError(str);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        LoadingDialog.dismissQuietly(dialog);
        if (api.listener != null) {
            api.listener.onError(response == null ? String.valueOf(error) : new String(response));
        }
    }
}
