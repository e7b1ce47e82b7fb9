package com.calsazo.education.data;

import com.calsazo.education.api.CircleApi;
import com.calsazo.education.widget.ConfirmListener;

/**
 * Sends the delete once the user confirms. The result reaches the adapter's onResult, and cancel
 * does nothing.
 */
final class DeleteConfirmListener implements ConfirmListener {

    final CircleDetailAdapter adapter;
    final String topicId;

    DeleteConfirmListener(CircleDetailAdapter adapter, String topicId) {
        this.adapter = adapter;
        this.topicId = topicId;
    }

    @Override
    public void onConfirm() {
        CircleApi api = new CircleApi(adapter.context);
        api.setListener(adapter);
        api.deleteTopic(topicId);
    }

    @Override
    public void onCancel() {

    }

}
