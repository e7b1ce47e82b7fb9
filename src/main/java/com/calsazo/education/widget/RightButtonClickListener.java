package com.calsazo.education.widget;

import android.view.View;

/**
 * The right button starts a new location request and tells the dialog's callback.
 */
final class RightButtonClickListener implements View.OnClickListener {
    final LocationDialog dialog;

    RightButtonClickListener(LocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.showState(LocationDialog.STATE_LOADING);
        if (this.dialog.callback != null) {
            this.dialog.callback.onRefreshLocation();
        }
    }
}
