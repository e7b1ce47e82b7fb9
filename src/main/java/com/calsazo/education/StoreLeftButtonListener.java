/*
 * Closes the mall screen when the back button is tapped.
 */
package com.calsazo.education;

import android.view.View;

/**
 * The back button closes the points mall.
 */
final class StoreLeftButtonListener implements View.OnClickListener {

    final StoreActivity activity;

    StoreLeftButtonListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() returns to the screen that opened the mall.
        activity.finish();
    }
}
