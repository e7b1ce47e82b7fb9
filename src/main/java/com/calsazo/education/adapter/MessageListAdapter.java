/*
 * Keeps message items in a LinkedList filled by setMessages and draws each one as a floor, name
 * and content row. In mode 0, unless topOnly is set, tapping a row opens TeacherMessageActivity
 * for that message's thread. A long press opens a ConfirmDialog whose RemoveConfirm calls
 * TeacherApi.removeStudentMessage. When the result is a MessageRemoveModel, it drops the item,
 * refreshes the list and posts a MessageAddRemoveEvent on the default EventBus. setMessages and
 * clearMessages do not notify the list, so callers refresh it themselves.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.TeacherMessageActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.MessageRemoveModel;
import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ConfirmListener;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * Rows of a teacher's message board. Mode 0 lists top-level messages, whose rows open their reply
 * thread; mode 1 lists replies. A long press offers to delete the message (the server removes
 * only the student's own).
 */
public class MessageListAdapter extends BaseAdapter {

	final Context context;
	final int mode;
	/** Only the thread's top message is shown: its row opens nothing. */
	final boolean topOnly;
	/**
	 * Used only as a flag in the removal event, so that subscribers can tell which screen removed
	 * the message.
	 */
	final boolean isTeacherDetail;
	/**
	 * getMessages and getItems both return this same list, so anything changed through them
	 * changes what the adapter shows.
	 */
	private final LinkedList<TeacherMessageListItem> messages = new LinkedList<TeacherMessageListItem>();

	public MessageListAdapter(Context context, int mode) {
		this(context, mode, false, false);
	}

	public MessageListAdapter(Context context, int mode, boolean topOnly, boolean isTeacherDetail) {
		this.context = context;
		this.mode = mode;
		this.topOnly = topOnly;
		this.isTeacherDetail = isTeacherDetail;
	}

	public final void setMessages(List<TeacherMessageListItem> list) {
		messages.clear();
		// A null list leaves the adapter empty instead of failing.
		if (list != null) {
			messages.addAll(list);
		}
	}

	public final LinkedList<TeacherMessageListItem> getMessages() {
		return messages;
	}

	public final void clearMessages() {
		messages.clear();
	}

	public final List<TeacherMessageListItem> getItems() {
		return messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.teacher_message_item, parent, false);
		}
		final TeacherMessageListItem item = messages.get(position);
		TextView floorText = (TextView) convertView.findViewById(R.id.tv_message_floor);
		TextView nameText = (TextView) convertView.findViewById(R.id.tv_message_user);
		TextView contentText = (TextView) convertView.findViewById(R.id.tv_message_content);
		floorText.setText(item.floor + "#");
		// The teacher's name is shown when it is non-empty; otherwise the row falls back to the
		// student's name.
		nameText.setText(item.teacherName != null && item.teacherName.length() > 0 ? item.teacherName : item.studentName);
		contentText.setText(item.emojiContent);
		// Both listeners are attached again on every bind because a recycled row would otherwise
		// act on the item it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The thread screen is started only from an Activity context, because
				// startWithParent needs an Activity.
				if (mode == 0 && !topOnly && context instanceof Activity) {
					TeacherMessageActivity.startWithParent((Activity) context, item.teacherId, item.id, item.floor);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (topOnly) {
					// Returning false leaves the long press unconsumed, so top-only rows offer no
					// deletion.
					return false;
				}
				new ConfirmDialog(context, "取消", "删除", "删除这条留言？", new RemoveConfirm(item)).show();
				return true;
			}
		});
		return convertView;
	}

	private final class RemoveConfirm implements ConfirmListener, ApiListener {
		final TeacherMessageListItem item;

		RemoveConfirm(TeacherMessageListItem item) {
			this.item = item;
		}

		@Override
		public void onConfirm() {
			TeacherApi api = new TeacherApi(context);
			api.setListener(this);
			api.removeStudentMessage(item.id);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onResult(Object result) {
			if (result instanceof MessageRemoveModel) {
				// Removes the first element equal to the captured item; the change is shown only
				// after the server reports a MessageRemoveModel.
				messages.remove(item);
				notifyDataSetChanged();
				EventBus.getDefault().post(new MessageAddRemoveEvent(isTeacherDetail, false, item.teacherId));
			}
		}

		@Override
		public void onError(Object error) {
		}
	}
}
