package com.calsazo.education;

import android.view.View;

/**
 * The answer page's right text button: the menu with "delete" and "share".
 */
final class NavRightTextClickListener implements View.OnClickListener {
    final ResultActivity activity;

    NavRightTextClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ResultActivity.showMenu(activity, 1);
    }
}
