/*
 * Runnable that hides the empty layout when the captured model has replies and shows it when it
 * has none. Because it reads result.replies, neither may be null.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.TopicListModel;

/**
 * 显示/隐藏回复为空界面
 */
final class CircleDetailRepliesEmptyUpdater implements Runnable {
    final CircleDetailActivity activity;
    final TopicListModel topicModel;

    CircleDetailRepliesEmptyUpdater(CircleDetailActivity ctx, TopicListModel topicListModel) {
        activity = ctx;
        topicModel = topicListModel;
    }

    @Override
    public final void run() {
        if (topicModel.result.replies.size() != 0) {
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
