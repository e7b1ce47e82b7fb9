package com.calsazo.education;

import com.calsazo.education.adapter.PurchaseCallback;

/**
 * Bought with the balance: the page is told the audio, whiteboard or exercise book is paid.
 */
final class ChargeDialogListener implements PurchaseCallback {
    final ResultActivity activity;

    ChargeDialogListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchased() {
        ResultActivity.notifyPaidByType(activity);
    }
}
