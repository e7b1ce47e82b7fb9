/*
 * Handles the set-password reply entirely through AuthJsonHandler, which receives the given
 * loading dialog.
 */
package com.calsazo.education.api;

import com.calsazo.education.widget.LoadingDialog;

/** The reply of /api/user/setpassword_v2.0. */
final class ResetPasswordHandler extends AuthJsonHandler {

    ResetPasswordHandler(AuthApi api, LoadingDialog dlg) {
        super(api, dlg);
    }
}
