package com.calsazo.education.api;

/** The reply of /api/user/updatePerInfo_v2_0. */
final class UpdatePerInfoHandler extends AuthJsonHandler {

    UpdatePerInfoHandler(AuthApi api) {
        super(api, null);
    }
}
