package com.calsazo.education.api;

/** The reply of /api/device/bind. */
final class BindDeviceHandler extends AuthJsonHandler {

    BindDeviceHandler(AuthApi api) {
        super(api, null);
    }
}
