/*
 * Retry click: a user who is not logged in is sent to login with false and -1. A logged-in user
 * gets the input view shown.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

final class CircleDetailRetryClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;

    CircleDetailRetryClickListener(CircleDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onClick(View view) {
        if (!AppPrefs.isLoggedIn(activity.context)) {
            ToastUtil.startLogin(activity.context, false, -1);
        } else {
            activity.showInput();
        }
    }
}
