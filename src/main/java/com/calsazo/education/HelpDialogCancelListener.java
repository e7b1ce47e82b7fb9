package com.calsazo.education;

import android.view.View;

/**
 * Closes the help picker and keeps what was chosen before.
 */
final class HelpDialogCancelListener implements View.OnClickListener {
    final SendHelpActivity activity;

    HelpDialogCancelListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dismiss();
    }
}
