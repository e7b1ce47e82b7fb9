/*
 * Removes a DynamicAdapter item when the result is exactly the string "RemoveDynamicSuccess". It
 * removes the item at the captured position and refreshes the list; errors are ignored.
 */
package com.calsazo.education.data;

import com.calsazo.education.api.ApiListener;

final class RemoveDynamicListener implements ApiListener {
	RemoveDynamicListener(DynamicAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	public final void onError(Object obj) {
	}

	public final void onResult(Object obj) {
		if ("RemoveDynamicSuccess".equals(obj)) {
			owner.items.remove(position);
			owner.notifyDataSetChanged();
		}
	}

	final int position;
	final DynamicAdapter owner;
}
