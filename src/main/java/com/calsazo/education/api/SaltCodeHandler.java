package com.calsazo.education.api;

/** The reply of /api/user/getSaltcodeByMobile: {result:{salt_code}}. */
final class SaltCodeHandler extends AuthJsonHandler {

    SaltCodeHandler(AuthApi api) {
        super(api, null);
    }
}
