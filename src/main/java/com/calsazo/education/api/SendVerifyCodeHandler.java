package com.calsazo.education.api;

/** The reply of /api/user/verifycode (an SMS code was sent). */
final class SendVerifyCodeHandler extends AuthJsonHandler {

    SendVerifyCodeHandler(AuthApi api) {
        super(api, null);
    }
}
