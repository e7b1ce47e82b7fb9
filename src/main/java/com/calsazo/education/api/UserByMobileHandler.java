package com.calsazo.education.api;

/** The reply of /api/user/getUserByMobile_v2_0: whether the mobile has an account and a password. */
final class UserByMobileHandler extends AuthJsonHandler {

    UserByMobileHandler(AuthApi api) {
        super(api, null);
    }
}
