package com.calsazo.education.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.helper.DateUtils;
import com.calsazo.education.model.InteractionStudyListItem;

import java.util.ArrayList;

/**
 * Adapter for the answer list, one row per InteractionStudyListItem.
 */
public final class InteractionStudyListAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private ArrayList<InteractionStudyListItem> items;

	public InteractionStudyListAdapter(Context context, ArrayList<InteractionStudyListItem> items) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one, so items is never null and getCount cannot throw.
		if (null != items) {
			this.items = items;
		} else {
			this.items = new ArrayList<InteractionStudyListItem>();
		}
	}

	/**
	 * Null is ignored. This does not call notifyDataSetChanged, so the caller must.
	 */
	public final void addItems(ArrayList<InteractionStudyListItem> moreItems) {
		if (null != this.items && null != moreItems) {
			this.items.addAll(moreItems);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public final ArrayList<InteractionStudyListItem> getItems() {
		return items;
	}

	/**
	 * how many items are in the data set represented by this Adapter.
	 *
	 * @return Count of items.
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * Get a View that displays the data at the specified position in the data set. You can either
	 * create a View manually or inflate it from an XML layout file. When the View is inflated, the
	 * parent View (GridView, ListView...) will apply layout parameters using the layout parameters
	 * provided by the ViewAdapter.
	 *
	 * @param position    The position of the item within the adapter's data set of the item whose view we want.
	 * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert
	 *                    this view to display the correct data, this method can create a new view.
	 * @param parent      The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.interaction_study_message_item, null);
			InteractionStudyListViewHolder viewHolder = new InteractionStudyListViewHolder(this);
			view.setTag(viewHolder);
			viewHolder.teacherPoster = (ImageView) view.findViewById(R.id.teacher_poster);
			viewHolder.answerTime = (TextView) view.findViewById(R.id.answer_time);
			viewHolder.answerContent = (TextView) view.findViewById(R.id.answer_content);
			viewHolder.teacherAnswerType = (TextView) view.findViewById(R.id.teacher_answer_type);
			viewHolder.coursewareDescription = (TextView) view.findViewById(R.id.courseware_description);
			viewHolder.messageCount = (TextView) view.findViewById(R.id.message);
		}
		InteractionStudyListViewHolder viewHolder = (InteractionStudyListViewHolder) view.getTag();
		InteractionStudyListItem interactionStudyListItem = items.get(position);

		String teacherAvatarUrl = interactionStudyListItem.teacherAvatarUrl;
		String teacherName = interactionStudyListItem.teacherName;
		String createTime = interactionStudyListItem.createTime;
		String content = interactionStudyListItem.content;
		String msgType = interactionStudyListItem.msgType;
		String teacherOfferType = interactionStudyListItem.teacherOfferType;
		String teacherOfferDesc = interactionStudyListItem.teacherOfferDesc;
		String unReadMsgNum = interactionStudyListItem.unReadMessageNumber;

		String teacherId = interactionStudyListItem.teacherId;
		// Example: teacherName "T" and content "ok" give "T : ok". This text is used only for text
		// messages.
		String answerContent = teacherName + " : " + content;

		// createTime, teacherOfferType and msgType must be numeric strings. Null or other text
		// makes these parse calls throw.
		long timestamp = Long.parseLong(createTime);
		String showTime = DateUtils.formatListTime(context, timestamp);
		viewHolder.answerTime.setText(showTime);

		// Only exactly "0" hides the badge. Any other value, null included, is shown as it is.
		if ("0".equals(unReadMsgNum)) {
			viewHolder.messageCount.setVisibility(View.GONE);
		} else {
			viewHolder.messageCount.setText(unReadMsgNum);
			viewHolder.messageCount.setVisibility(View.VISIBLE);
		}

		int teacherOfferTypeInt = Integer.parseInt(teacherOfferType);
		// Types other than 1 to 3 leave the label text from the recycled row.
		switch (teacherOfferTypeInt) {
			case 1:
				viewHolder.teacherAnswerType.setText("音频讲解 :");
				break;
			case 2:
				viewHolder.teacherAnswerType.setText("白板讲解 :");
				break;
			case 3:
				viewHolder.teacherAnswerType.setText("课件 :");
				break;
			default:
				break;
		}

		int msgTypeInt = Integer.parseInt(msgType);
		// Image messages show a placeholder instead of content. Other types leave the recycled
		// text.
		switch (msgTypeInt) {
			case 1:
				viewHolder.answerContent.setText(answerContent);
				break;
			case 2:
				viewHolder.answerContent.setText(teacherName + " : " + "[ 图片 ]");
				break;
			default:
				break;
		}

		viewHolder.coursewareDescription.setText(teacherOfferDesc);
		viewHolder.teacherPoster.setOnClickListener(new ListTeacherClickListener(this, teacherId));
		// Called on every bind, even with an empty URL.
		ImageLoader.getInstance().displayImage(teacherAvatarUrl, viewHolder.teacherPoster, EDUApplication.avatarOptions, new ListImageLoadListener(this));
		return view;
	}
}
