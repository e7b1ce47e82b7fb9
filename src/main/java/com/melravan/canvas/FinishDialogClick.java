/*
 * Button listener for the time-up dialog that TimeUpRunnable builds; pressing it finishes that
 * runnable's activity.
 */
package com.melravan.canvas;

import android.content.DialogInterface;

final class FinishDialogClick implements android.content.DialogInterface.OnClickListener {
    final TimeUpRunnable owner;

    FinishDialogClick(TimeUpRunnable owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.finish();
    }
}
