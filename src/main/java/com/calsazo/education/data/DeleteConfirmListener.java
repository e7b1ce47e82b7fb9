package com.calsazo.education.data;

import com.calsazo.education.widget.ConfirmListener;

/**
 * Removes the dynamic at the position captured when the dialog was built. Cancel does nothing.
 */
final class DeleteConfirmListener implements ConfirmListener {

	DeleteConfirmListener(DynamicAdapter adapter, String dynamicId, int position) {
		owner = adapter;
		id = dynamicId;
		this.position = position;
	}

	public final void onCancel() {
	}

	public final void onConfirm() {
		owner.removeDynamic(id, position);
	}

	final String id;
	final int position;
	final DynamicAdapter owner;
}
