/*
 * Confirm-dialog listener: confirming deletes the target whose id was captured at construction
 * through CircleDetailActivity.deleteTarget, and cancelling does nothing.
 */
package com.calsazo.education;

import com.calsazo.education.widget.ConfirmListener;

/**
 * 删除目标点击确认监听器
 */
final class CircleDetailDeleteConfirmListener implements ConfirmListener {
    final CircleDetailActivity activity;
    final String targetId;

    CircleDetailDeleteConfirmListener(CircleDetailActivity ctx, String id) {
        activity = ctx;
        targetId = id;
    }

    @Override
    public final void onConfirm() {
        CircleDetailActivity.deleteTarget(activity, targetId);
    }

    @Override
    public final void onCancel() {
    }
}
