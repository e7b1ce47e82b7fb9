package com.calsazo.education;

import android.view.View;

/**
 * The answer page's menu button: the menu with "delete".
 */
final class NavRightClickListener implements View.OnClickListener {
    final ResultActivity activity;

    NavRightClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ResultActivity.showMenu(activity, 0);
    }
}
