/*
 * Handles the page's whiteboard request. A guest is sent to login. A logged-in user with status 1
 * gets payType 2 and then the whiteboard buy dialog.
 */
package com.calsazo.education;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

/**
 * The page's "buy whiteboard" (status 1): login first, then the whiteboard buy dialog.
 */
final class ShowUiStatusRunnable implements Runnable {
    final ResultActivity activity;
    final Integer status;

    ShowUiStatusRunnable(ResultActivity activity, Integer status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public final void run() {
        // Login is checked before the status, so a guest never sees the dialog.
        if (!AppPrefs.isLoggedIn(activity)) {
            ToastUtil.startLogin(activity, true, -1);
        } else if (status != null && status == 1) {
            // payType is set before the dialog opens so the purchase that follows uses it.
            activity.payType = 2;
            ResultActivity.showBuyWhiteboardDialog(activity);
        }
    }
}
