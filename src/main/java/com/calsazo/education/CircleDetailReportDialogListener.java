package com.calsazo.education;

import com.calsazo.education.api.CircleApi;
import com.calsazo.education.widget.ConfirmListener;

final class CircleDetailReportDialogListener implements ConfirmListener {
    final CircleDetailActivity activity;
    final String topicId;

    CircleDetailReportDialogListener(CircleDetailActivity ctx, String topicId) {
        activity = ctx;
        this.topicId = topicId;
    }

    @Override
    public final void onConfirm() {
        // Runs only on confirm. Deletes the topic given by topicId, and the activity receives the
        // API result.
        CircleApi api = new CircleApi(activity);
        api.setListener(activity);
        api.deleteTopic(topicId);
    }

    @Override
    public final void onCancel() {
    }
}
