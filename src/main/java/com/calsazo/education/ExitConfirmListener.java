package com.calsazo.education;

import com.calsazo.education.widget.ConfirmListener;

/**
 * 退出新建帖子？ Leaving drops the draft.
 */
final class ExitConfirmListener implements ConfirmListener {

    final NewPostActivity activity;

    ExitConfirmListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
