/*
 * Dialog listener that finishes the activity hosting the given DrawFragment, reached through the
 * fragment instead of a stored activity.
 */
package com.nordato;

import android.content.DialogInterface;

final class FinishDrawClickListener implements DialogInterface.OnClickListener {
    final DrawFragment fragment;

    FinishDrawClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }

}
