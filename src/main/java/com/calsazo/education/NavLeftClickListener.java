/*
 * Finishes ResultActivity when its back button is tapped.
 */
package com.calsazo.education;

import android.view.View;

/**
 * The answer page's back button.
 */
final class NavLeftClickListener implements View.OnClickListener {
    final ResultActivity activity;

    NavLeftClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
