package com.calsazo.education;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 根据根视图与视图的高度差设置 isBusy
 */
final class CircleDetailKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CircleDetailActivity activity;
    final View anchorView;

    CircleDetailKeyboardListener(CircleDetailActivity ctx, View menu) {
        activity = ctx;
        anchorView = menu;
    }

    @Override
    public final void onGlobalLayout() {
        // A height gap above the title bar height plus 100 px sets isBusy. For example, a 56 px
        // bar needs a gap over 156.
        if (anchorView.getRootView().getHeight() - anchorView.getHeight() > activity.getTitleBarHeight() + 100) {
            activity.isBusy = true;
        } else {
            activity.isBusy = false;
        }
    }
}
