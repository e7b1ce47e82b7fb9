package com.calsazo.education;

import android.view.View;

/**
 * Shows AnswerEarnScoresActivity's unread message counts: the sum on the title bar's tip, each on
 * its menu entry when the menu is open (2 answer messages, 3 ask messages).
 */
final class RefreshRunnable implements Runnable {
    final AnswerEarnScoresActivity activity;

    RefreshRunnable(AnswerEarnScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int total = activity.scoreCount + activity.messageCount;
        if (activity.rightInnerTipView != null) {
            activity.rightInnerTipView.setText(String.valueOf(total));
            activity.rightInnerTipView.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        }
        if (activity.popupMenu != null) {
            activity.popupMenu.setBadgeCount(2, activity.scoreCount);
            activity.popupMenu.setBadgeCount(3, activity.messageCount);
            activity.popupMenu.refresh();
        }
    }
}
