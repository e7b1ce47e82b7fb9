package com.calsazo.education;

import com.calsazo.education.widget.ConfirmListener;

/**
 * The page's notice dialog: both buttons only close it.
 */
final class EmptyDialogCallback implements ConfirmListener {
    final ResultActivity activity;

    EmptyDialogCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }
}
