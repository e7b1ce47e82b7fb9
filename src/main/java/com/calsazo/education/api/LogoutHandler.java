/*
 * Handles the logout reply entirely through AuthJsonHandler, which receives the given loading
 * dialog.
 */
package com.calsazo.education.api;

import com.calsazo.education.widget.LoadingDialog;

/** The reply of /api/user/logout. */
final class LogoutHandler extends AuthJsonHandler {

    LogoutHandler(AuthApi api, LoadingDialog dlg) {
        super(api, dlg);
    }
}
