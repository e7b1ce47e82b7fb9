package com.calsazo.education;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 根据根视图与视图的高度差设置 keyboardShown
 */
final class CircleDetailKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CircleDetailActivity activity;
    final View anchorView;

    CircleDetailKeyboardListener(CircleDetailActivity ctx, View rootView) {
        activity = ctx;
        anchorView = rootView;
    }

    @Override
    public final void onGlobalLayout() {
        // A height gap above the title bar height plus 100 px sets keyboardShown. For example, a
        // 56 px bar needs a gap over 156.
        if (anchorView.getRootView().getHeight() - anchorView.getHeight() > activity.getTitleBarHeight() + 100) {
            activity.keyboardShown = true;
        } else {
            activity.keyboardShown = false;
        }
    }
}
