package com.calsazo.education;

import android.app.AlertDialog;
import android.view.View;

/** Cancel in the profile completion's grade dialog: closes it, nothing is kept. */
final class CancelClickListener implements View.OnClickListener {
    final PersonSetMsgActivity activity;
    final AlertDialog dialog;

    CancelClickListener(PersonSetMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
