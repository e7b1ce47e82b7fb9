/*
 * Handles the login reply: closes the loading dialog, saves the session cookie, then posts the
 * parsed JSON to the UI thread through LoginResultRunnable. Failures and unparseable bodies go to
 * the listener's onError instead.
 */
package com.calsazo.education.api;

import com.calsazo.net.HttpHelper;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginHandler extends AsyncHttpResponseHandler {

    final AuthApi api;
    final LoadingDialog dialog;

    LoginHandler(AuthApi api, LoadingDialog dlg) {
        this.api = api;
        this.dialog = dlg;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // Dismissed first, so the dialog closes even if parsing then fails.
        LoadingDialog.dismissQuietly(dialog);
        try {
            // The cookie is saved before the body is parsed, so the session is kept even when the
            // JSON is bad.
            saveSessionCookie(api, headers);
            String content = "";
            if (response != null) {
                content = new String(response);
            }
            JSONObject json = new JSONObject(content);
            api.postToUi(new LoginResultRunnable(this, json));
        } catch (JSONException e) {
            e.printStackTrace();
            if (api.listener != null) {
                api.listener.onError(e.getMessage());
            }
        }
    }

    /** Keeps the calsazo_club session cookie from the Set-Cookie headers (login and register). */
    static void saveSessionCookie(AuthApi api, Header[] headers) {
        for (int i = 0; i < headers.length; i++) {
            String headerName = headers[i].getName();
            // Only these two exact spellings match, unlike the case-insensitive check in
            // AuthApi.extractVerifyCodeToken.
            if ("set-cookie".equals(headerName) || "Set-Cookie".equals(headerName)) {
                String headerValue = headers[i].getValue();
                String[] values = headerValue.split(";");
                for (int j = 0; j < values.length; j++) {
                    String remain = values[j];
                    // The whole segment, such as name=value, is stored in both HttpHelper cookie
                    // slots and in AppPrefs, where canUseInvitedCode, bindDevice and uploadAvatar
                    // read it back. With a null context nothing is saved.
                    if (remain.contains("calsazo_club")) {
                        if (api.context != null) {
                            HttpHelper.setCookie(false, remain);
                            HttpHelper.setCookie(true, remain);
                            AppPrefs.setCookieTag(api.context, remain);
                        }
                        // Stops at the first match within a header; later Set-Cookie headers are
                        // still scanned.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
        LoadingDialog.dismissQuietly(dialog);
        String content = "";
        if (response != null) {
            content = new String(response);
        }
        // The error body, which may be empty, is passed on as the message.
        if(api.listener != null){
            api.listener.onError(content);
        }
    }
}
