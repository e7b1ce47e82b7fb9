/*
 * Handles the update-password reply entirely through AuthJsonHandler, passing it no loading
 * dialog.
 */
package com.calsazo.education.api;

/** The reply of /api/user/updatepassword_v2_0. */
final class UpdatePasswordHandler extends AuthJsonHandler {

    UpdatePasswordHandler(AuthApi api) {
        super(api, null);
    }
}
