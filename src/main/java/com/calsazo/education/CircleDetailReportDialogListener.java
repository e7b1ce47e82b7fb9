package com.calsazo.education;

import com.calsazo.education.api.CircleApi;
import com.calsazo.education.widget.ConfirmListener;

final class CircleDetailReportDialogListener implements ConfirmListener {
    final CircleDetailActivity activity;
    final String content;

    CircleDetailReportDialogListener(CircleDetailActivity ctx, String s) {
        activity = ctx;
        content = s;
    }

    @Override
    public final void onConfirm() {
        // Runs only on confirm. Deletes the topic given by content, and the activity receives the
        // API result.
        CircleApi api = new CircleApi(activity);
        api.setListener(activity);
        api.deleteTopic(content);
    }

    @Override
    public final void onCancel() {
    }
}
