/*
 * Confirm-dialog callback for accepting a topic. On confirm it builds a TopicApi from the
 * adapter's actionData, registers the adapter as the listener and calls acceptTopic with the two
 * strings fixed at construction.
 */
package com.calsazo.education.data;

import com.calsazo.education.api.TopicApi;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.widget.ConfirmListener;

final class ConfirmDialogListener implements ConfirmListener {
    final String firstValue;
    final String secondValue;
    final AnswerCursorAdapter owner;

    ConfirmDialogListener(AnswerCursorAdapter owner, String first, String second) {
        this.owner = owner;
        this.firstValue = first;
        this.secondValue = second;
    }

    @Override
    public final void onConfirm() {
		// A repeat confirm within the AppUtils.isFastClick check sends no second request.
		if (AppUtils.isFastClick()) {
			return;
		} else {
			TopicApi api = new TopicApi(owner.actionData);
			api.setListener(owner);
			api.acceptTopic(firstValue, secondValue);
		}
	}

    @Override
    public final void onCancel() {
    }
}
