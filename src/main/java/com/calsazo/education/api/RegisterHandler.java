package com.calsazo.education.api;

import com.calsazo.education.widget.LoadingDialog;

import org.apache.http.Header;

/** The reply of /api/user/register_v2_0: a new account is logged in, so its session cookie is kept. */
final class RegisterHandler extends AuthJsonHandler {

    RegisterHandler(AuthApi api, LoadingDialog dlg) {
        super(api, dlg);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        LoginHandler.saveSessionCookie(api, headers);
        super.onSuccess(statusCode, headers, response);
    }
}
