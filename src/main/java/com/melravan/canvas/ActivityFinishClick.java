/*
 * Dialog button listener that finishes the WhiteBoardActivity20 it was built with, whichever
 * button was pressed.
 */
package com.melravan.canvas;

import android.content.DialogInterface;

final class ActivityFinishClick implements DialogInterface.OnClickListener {
    final WhiteBoardActivity20 activity;

    ActivityFinishClick(WhiteBoardActivity20 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
