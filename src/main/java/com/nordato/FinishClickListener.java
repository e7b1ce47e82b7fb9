/*
 * Dialog button listener that finishes the WhiteBoardActivity whichever button index it receives.
 */
package com.nordato;

import android.content.DialogInterface;

final class FinishClickListener implements android.content.DialogInterface.OnClickListener {
    final WhiteBoardActivity activity;

    FinishClickListener(final WhiteBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }

}
