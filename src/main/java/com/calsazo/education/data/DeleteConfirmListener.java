package com.calsazo.education.data;

import com.calsazo.education.api.CircleApi;
import com.calsazo.education.widget.ConfirmListener;

/**
 * Deletes once the user confirms: a dynamic of a DynamicAdapter at the position captured when the
 * dialog was built, or a topic of a CircleDetailAdapter, whose onResult gets the answer. Cancel
 * does nothing.
 */
final class DeleteConfirmListener implements ConfirmListener {

	DeleteConfirmListener(DynamicAdapter adapter, String dynamicId, int position) {
		owner = adapter;
		id = dynamicId;
		this.position = position;
		this.adapter = null;
	}

	DeleteConfirmListener(CircleDetailAdapter adapter, String topicId) {
		this.owner = null;
		this.id = topicId;
		this.position = -1;
		this.adapter = adapter;
	}

	public final void onCancel() {
	}

	public final void onConfirm() {
		if (adapter != null) {
			CircleApi api = new CircleApi(adapter.context);
			api.setListener(adapter);
			api.deleteTopic(id);
		} else {
			DynamicAdapter.deleteDynamic(owner, id, position);
		}
	}

	final String id;
	final int position;
	final DynamicAdapter owner;
	final CircleDetailAdapter adapter;
}
