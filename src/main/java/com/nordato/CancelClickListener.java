package com.nordato;

import android.view.View;

/**
 * The drawing screen's cancel button: the same question as the back key, whether to leave.
 */
final class CancelClickListener implements View.OnClickListener {
    final DrawFragment fragment;

    CancelClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showLeaveDialog();
    }
}
