/*
 * Dialog button listener with an empty click handler; any effect of the press comes from the
 * dialog itself.
 */
package com.melravan.canvas;

import android.content.DialogInterface;

final class NoopDialogClick implements DialogInterface.OnClickListener {
    final UploadWarnRunnable owner;

    NoopDialogClick(UploadWarnRunnable owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
