package com.calsazo.education;

/**
 * An explanation: paid tells the page, else the buy dialog.
 */
final class AudioPayCheckCallback extends PayCheckCallback {

    AudioPayCheckCallback(ResultActivity activity) {
        super(activity);
    }

    @Override
    final void onChecked(boolean paid) {
        if (paid) {
            activity.notifyPaid(true, activity.payType);
        } else {
            activity.showBuyDialog();
        }
    }
}
