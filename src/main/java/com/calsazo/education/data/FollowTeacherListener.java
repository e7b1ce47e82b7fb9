/*
 * Handles the reply to a follow request for one DynamicAdapter item. On a FollowModel result, the
 * item is marked followed and the list refreshed, and then a publish screen opens for the teacher.
 * Errors are ignored.
 */
package com.calsazo.education.data;

import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.FollowModel;

final class FollowTeacherListener implements ApiListener {
	FollowTeacherListener(DynamicAdapter adapter, int position, String teacherId) {
		owner = adapter;
		// position must be within adapter.items when the listener is built.
		followed = adapter.items.get(position);
		this.position = position;
		this.teacherId = teacherId;
	}

	public final void onError(Object obj) {
	}

	public final void onResult(Object obj) {
		if (obj instanceof FollowModel) {
			// The item is marked only if it still sits at the same position, so a changed list is
			// not marked at the wrong row; the screen opens either way.
			if (position < owner.items.size() && owner.items.get(position) == followed) {
				followed.getDynamicData().getDynamicTeacher().setIsFollowed("true");
				owner.notifyDataSetChanged();
			}
			PublishDynamicCommonActivity.start(owner.context, 52, teacherId);
		}
	}

	final int position;
	final String teacherId;
	final DynamicAdapter owner;
	final DynamicItem followed;
}
