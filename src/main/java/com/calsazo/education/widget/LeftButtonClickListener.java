package com.calsazo.education.widget;

import android.view.View;

/**
 * The left button only closes the location dialog.
 */
final class LeftButtonClickListener implements View.OnClickListener {
    final LocationDialog dialog;

    LeftButtonClickListener(LocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
