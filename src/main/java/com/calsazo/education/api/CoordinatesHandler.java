package com.calsazo.education.api;

/** The reply of /api/user/coordinatesUpdate. */
final class CoordinatesHandler extends AuthJsonHandler {

    CoordinatesHandler(AuthApi api) {
        super(api, null);
    }
}
