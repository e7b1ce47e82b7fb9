package com.calsazo.education;

import android.view.View;

/**
 * Shows the unread count on the menu button (or a red dot for a new hot activity) and the same
 * marks on the open menu's rows: 0 hot activities, 4 my messages.
 */
final class CircleStateRunnable implements Runnable {

    final EnterCircleActivity activity;
    final boolean unread;
    final boolean hot;

    CircleStateRunnable(EnterCircleActivity activity, boolean unread, boolean hot) {
        this.activity = activity;
        this.unread = unread;
        this.hot = hot;
    }

    @Override
    public void run() {
        if (activity.numberTip != null) {
            activity.numberTip.setVisibility(unread ? View.VISIBLE : View.GONE);
            activity.numberTip.setText(String.valueOf(activity.unreadTotal));
        }
        if (activity.redDotTip != null) {
            activity.redDotTip.setVisibility(!unread && hot ? View.VISIBLE : View.GONE);
        }
        if (activity.rightMenu != null) {
            if (hot) {
                activity.rightMenu.showRedDot(0);
            }
            activity.rightMenu.setBadgeCount(4, activity.unreadTotal);
            activity.rightMenu.refresh();
        }
    }
}
