/*
 * Dialog listener whose onClick does nothing, so pressing its button has only the dialog's own
 * effect.
 */
package com.nordato;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    final DrawFragment fragment;

    NoopClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
