package com.calsazo.education;

import android.view.View;

/**
 * 输入框显示处理监听器
 */
final class CircleDetailToggleClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;

    CircleDetailToggleClickListener(CircleDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onClick(View view) {
        // While keyboardShown is set, only the list refreshes. Otherwise the reply target is cleared
        // before the input shows.
        if (activity.keyboardShown) {
            activity.refreshList();
        } else {
            activity.resetReply();
            activity.showInput();
        }
    }
}
