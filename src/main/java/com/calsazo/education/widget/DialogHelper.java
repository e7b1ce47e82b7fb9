package com.calsazo.education.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the app's plain dialogs.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * A spinning progress dialog with the message, not yet shown. Gives null when the context is
     * not a running Activity, since a dialog can only show there.
     */
    public static AlertDialog createProgressDialog(Context context, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
