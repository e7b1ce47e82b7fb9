/*
 * Shows the grade and subject picker as a new dialog on each tap. The activity's dialog fields
 * then refer to the latest dialog.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.view.View;

/**
 * Opens the grade and subject picker of SendHelpActivity.
 */
final class SelectObjectClickListener implements View.OnClickListener {
    final SendHelpActivity activity;

    SelectObjectClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The picker view must be built before the builder below reads activity.dialogView.
        SendHelpActivity.buildSelectDialogView(activity);
        activity.dialogBuilder = new AlertDialog.Builder(activity);
        activity.dialog = activity.dialogBuilder.setView(activity.dialogView).create();
        activity.dialog.show();
    }
}
