/*
 * Confirm listener for ResultActivity's low-balance dialog; cancelling does nothing.
 */
package com.calsazo.education;

import android.content.Intent;
import com.calsazo.education.widget.ConfirmListener;

/**
 * "余额不足" confirmed: opens the recharge screen (request 1).
 */
final class RechargeDialogCallback implements ConfirmListener {
    final ResultActivity activity;

    RechargeDialogCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Started for a result with request code 1, so ResultActivity sees the recharge outcome
        // under that code.
        activity.startActivityForResult(new Intent(activity, RechargeOptionActivity.class), 1);
    }

    @Override
    public final void onCancel() {
    }
}
