package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.CircleModel;

/**
 * 删除帖子按钮事件监听器
 */
final class CircleDetailPostDeleteClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final CircleModel circleModel;

    CircleDetailPostDeleteClickListener(CircleDetailActivity ctx, CircleModel cirModel) {
        activity = ctx;
        circleModel = cirModel;
    }

    @Override
    public final void onClick(View view) {
        // Deletes by the postId of the model captured at construction, after a confirmation.
        CircleDetailActivity.showDeleteDialog(activity, circleModel.postId);
    }
}
