package com.calsazo.education;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ConfirmListener;

/**
 * Buying the whiteboard confirmed: with too little balance the recharge dialog, else the balance purchase.
 */
final class BuyWhiteboardCallback implements ConfirmListener {
    final ResultActivity activity;

    BuyWhiteboardCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        if (AppPrefs.getTotalGold(activity) < activity.price) {
            ResultActivity.showRechargeDialog(activity);
        } else {
            ResultActivity.showChargeDialog(activity);
        }
    }

    @Override
    public final void onCancel() {
    }
}
