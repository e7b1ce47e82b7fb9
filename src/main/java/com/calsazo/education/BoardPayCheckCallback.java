package com.calsazo.education;

/**
 * A whiteboard or other media: paid tells the page, else the whiteboard buy dialog.
 */
final class BoardPayCheckCallback extends PayCheckCallback {

    BoardPayCheckCallback(ResultActivity activity) {
        super(activity);
    }

    @Override
    final void onChecked(boolean paid) {
        if (paid) {
            activity.notifyPaid(true, activity.payType);
        } else {
            ResultActivity.showBuyWhiteboardDialog(activity);
        }
    }
}
