/*
 * Handles a tap on the comment area. A signed-out user is sent to the login flow; a signed-in user
 * triggers the callback's onReload, if a callback was set.
 */
package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

final class CommentClickListener implements View.OnClickListener {

    final CircleDetailAdapter adapter;

    CommentClickListener(CircleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!AppPrefs.isLoggedIn(adapter.context)) {
            ToastUtil.startLogin(adapter.context, false, -1);
        } else if (adapter.listener != null) {
            adapter.listener.onReload();
        }
    }
}
