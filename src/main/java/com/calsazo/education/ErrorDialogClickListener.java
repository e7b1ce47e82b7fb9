/*
 * Closes the video play activity when a button on the playback error dialog is pressed, reaching
 * it through the PlayErrorHandler that built the dialog.
 */
package com.calsazo.education;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final PlayErrorHandler handler;

    ErrorDialogClickListener(PlayErrorHandler playErrorHandler) {
        this.handler = playErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.activity.finish();
    }
}
