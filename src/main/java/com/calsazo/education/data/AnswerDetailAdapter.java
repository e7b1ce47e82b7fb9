/*
 * Binds a two-person conversation to list rows. A message whose sender type is "1" is drawn in the
 * teacher post layout, and any other message in the reply layout, as text or as an image according
 * to msgType. addMessages appends messages and prependMessages puts older ones first, and both
 * recompute each message's showTime flag. getView reads that flag to hide time labels.
 * setParticipants supplies names and avatars, and neither data method calls notifyDataSetChanged.
 * The adapter is also the ApiListener for an accept request and reports its outcome to the hosting
 * activity as a result Intent.
 */
package com.calsazo.education.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.DateUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.InteractionMessage;
import com.calsazo.education.model.InteractionStudyDetailWhole;
import com.calsazo.education.model.Student;
import com.calsazo.education.model.Teacher;

import java.util.ArrayList;

public final class AnswerDetailAdapter extends BaseAdapter implements ApiListener {
	private LayoutInflater inflater;
	/**
	 * Holds the size last read by getCount. It keeps its old value while messages is null, and
	 * getView compares positions against it.
	 */
	public int count = 0;
	public boolean reloadPending = false;
	Context context;
	/**
	 * This is the list the adapter draws. addMessages may adopt the caller's list itself, and
	 * prependMessages swaps in a new one.
	 */
	private ArrayList<InteractionMessage> messages;
	/**
	 * Set only inside prependMessages and null otherwise.
	 */
	private ArrayList<InteractionMessage> previousMessages;

	// 参与对话者
	private Student student;
	private Teacher teacher;

	// 采纳使用
	private AnswerDetailActivity activity;

	/**
	 * activity stays null unless the context is an AnswerDetailActivity, and onResult and onError
	 * depend on it.
	 */
	public AnswerDetailAdapter(Context context, ArrayList<InteractionMessage> messages) {
		reloadPending = false;
		this.context = context;
		if (context instanceof AnswerDetailActivity) {
			activity = (AnswerDetailActivity) context;
		}
		this.messages = messages;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * <p/>Title: prependMessages</p>
	 * <p/>Description: 把新数据插入到现在的数据前面</p>
	 *
	 * @param msgs
	 */
	public final void prependMessages(ArrayList<InteractionMessage> msgs) {
		// Builds a new list of msgs followed by the current messages, so a list given to the
		// constructor or taken from getMessages earlier no longer tracks the adapter. Both lists
		// must be non-null, because ArrayList.addAll throws on null.
		previousMessages = this.messages;
		this.messages = new ArrayList<InteractionMessage>();
		this.messages.addAll(msgs);
		this.messages.addAll(previousMessages);
		previousMessages = null;
		assignShowTimes(this.messages);
	}

	/**
	 * <p/>Title: addMessages</p>
	 * <p/>Description: 把获取到的数据追加到现有数据后面</p>
	 *
	 * @param msgs
	 */
	public final void addMessages(ArrayList<InteractionMessage> msgs) {
		// If any incoming message shares a createTime with one already held, the whole batch is
		// skipped; otherwise it is appended. With no current list, the incoming list itself is
		// adopted. Show-time flags are recomputed in every case, even when msgs is null.
		boolean contains = false;
		if (messages != null && msgs != null) {
			contains = containsSame(messages, msgs);
			if (!contains) {
				messages.addAll(msgs);
			}
		} else if (msgs != null) {
			messages = msgs;
		}
		
		assignShowTimes(messages);
	}
	
	// 判断是否有重复的元素
	private boolean containsSame(ArrayList<InteractionMessage> oldList, ArrayList<InteractionMessage> newList) {
		// Returns true if any non-null new message has a non-null createTime equal to that of some
		// old message. Example: old times 100 and 200 with new times 200 and 300 give true, so
		// addMessages drops 300 as well. The loops keep running after a match.
		boolean found = false;
		if(oldList != null && newList != null) {
			int oldSize = oldList.size();
			int newSize = newList.size();
			for(int i = 0; i < newSize; i++) {
				if(newList.get(i) != null) {
					String time = newList.get(i).createTime;
					for(int j = 0; j < oldSize; j++) {
						if (time != null && time.equals(oldList.get(j).createTime)) {
							found = true;
						}
					}
				}
			}
		}
		return found;
	}

	/**
	 * <p/>Title: assignShowTimes</p>
	 * <p/>Description: 分配每个Item的showTime字段</p>
	 *
	 * @param msgs
	 */
	private static void assignShowTimes(ArrayList<InteractionMessage> msgs) {
		// The first message always shows its time. A later one shows it only when it is more than
		// 300000 ms (five minutes) after the last shown message. Example: times 0, 200000, 400000,
		// 700000 give true, false, true, false, since 700000 is not greater than 400000 + 300000.
		// An empty or missing createTime counts as 0, as in getView.
		if (msgs == null || msgs.isEmpty()) {
			return;
		}
		int size = msgs.size();
		long tempTime;
		// Long.parseLong throws NumberFormatException for a createTime that is not a decimal
		// number.
		long nextDisplayTime = (TextUtils.isEmpty(msgs.get(0).createTime) ? 0L : Long.parseLong(msgs.get(0).createTime)) + 300000;
		msgs.get(0).showTime = "true";

		for (int i = 1; i < size; i++) {
			msgs.get(i).showTime = "false";
			tempTime = TextUtils.isEmpty(msgs.get(i).createTime) ? 0L : Long.parseLong(msgs.get(i).createTime);
			Logger.e("", "temp is " + AppFlags.dateFormat.format(tempTime));
			Logger.e("", "nextDisplayTime is " + AppFlags.dateFormat.format(nextDisplayTime));
			if (tempTime > nextDisplayTime) {
				msgs.get(i).showTime = "true";
				nextDisplayTime = tempTime + 300000;
			}
		}

		for (int i = 0; i < size; i++) {
			Logger.e("", "index is " + i + " showTime is " + msgs.get(i).showTime);
		}
	}

	/**
	 * whole.result must be non-null. The student and teacher it holds are read at the next
	 * getView.
	 */
	public final void setParticipants(InteractionStudyDetailWhole whole) {
		student = whole.result.student;
		teacher = whole.result.teacher;
	}

	public final ArrayList<InteractionMessage> getMessages() {
		return messages;
	}

	@Override
	public final int getCount() {
		// With a null list the previous count is returned, which starts at 0.
		if (messages != null) {
			count = messages.size();
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// Items are not exposed through getItem or getItemId; callers read them with getMessages.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View finalView = convertView;
		// A new row inflates the layout without a parent and keeps a holder in its tag, and
		// recycled rows reuse that holder.
		if (finalView == null) {
			finalView = inflater.inflate(R.layout.interaction_study_detail_item, null);
			// The byte argument only reaches the holder's package-visible constructor.
			AnswerDetailViewHolder holder = new AnswerDetailViewHolder(this, (byte) 0);
			finalView.setTag(holder);
			holder.postItemLayout = (RelativeLayout) finalView.findViewById(R.id.answer_detail_com_post_item);
			holder.authorPoster = (ImageView) finalView.findViewById(R.id.author_poster);
			holder.authorName = (TextView) finalView.findViewById(R.id.author_name);
			holder.postTime = (TextView) finalView.findViewById(R.id.post_time);
			holder.postDescription = (TextView) finalView.findViewById(R.id.post_description);
			holder.postContentPicture = (ImageView) finalView.findViewById(R.id.post_content_picture);

			// 提问人回复
			holder.replyItemLayout = (RelativeLayout) finalView.findViewById(R.id.answer_detail_post_reply_item);
			holder.replyAuthorPoster = (ImageView) finalView.findViewById(R.id.reply_author_poster);
			holder.replyAuthorName = (TextView) finalView.findViewById(R.id.reply_author_name);
			holder.replyPostTime = (TextView) finalView.findViewById(R.id.reply_post_time);
			holder.replyDescription = (TextView) finalView.findViewById(R.id.post_reply_description);
			holder.replyContentPicture = (ImageView) finalView.findViewById(R.id.post_reply_content_picture);
		}

		AnswerDetailViewHolder holder = (AnswerDetailViewHolder) finalView.getTag();
		// getCount has just set count to the list size, so this holds for every position inside
		// the list.
		if (count != position) {
			String teacherName = "";
			String teacherImageUrl = "";
			String studentName = "";
			String studentImageUrl = "";
			// Names and avatars stay empty until setParticipants is called. The student fields are
			// read only when a teacher is present, and student must then be non-null.
			if (teacher != null) {
				teacherName = teacher.teacherName;
				teacherImageUrl = teacher.teacherImgUrl;
				studentName = student.studentName;
				studentImageUrl = student.studentImgUrl;
			}

			// 1 - 老师 ； 2 - 学生
			String userType = messages.get(position).sendMsgUserType;
			String createTime = messages.get(position).createTime;
			// 1 - 文字 ； 2 - 图片
			String msgType = messages.get(position).msgType;
			String content = messages.get(position).content;
			String showTimeFlag = messages.get(position).showTime;
			String teacherUid = teacher != null ? teacher.teacherId : "";
			// A missing createTime is formatted as time 0, though in that case the label is
			// hidden.
			String time = StringUtils2.isEmpty(createTime) ? "0" : createTime;
			long timestamp = Long.parseLong(time);
			String showTime = DateUtils.formatDetailTime(context, timestamp);
			// The layout not used is hidden, because recycled rows may have shown the other
			// sender.
			if ("1".equals(userType)) {
				holder.postItemLayout.setVisibility(View.VISIBLE);
				holder.replyItemLayout.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(teacherImageUrl)) {
					ImageLoader.getInstance().displayImage(teacherImageUrl, holder.authorPoster, EDUApplication.teacherAvatarOptions, null);
				}
				holder.authorPoster.setOnClickListener(new TeacherClickListener(this, teacherUid));

				holder.authorName.setText(teacherName);
				// Teacher rows show the time whenever createTime is present. Only the image branch
				// below then applies the showTime flag.
				if (!StringUtils2.isEmpty(createTime)) {
					holder.postTime.setVisibility(View.VISIBLE);
					holder.postTime.setText(showTime);
				} else {
					holder.postTime.setVisibility(View.GONE);
				}

				// An empty msgType maps to -1, which matches no case, and a non-numeric one throws
				// NumberFormatException. Types other than 1 and 2 leave the row's views as they
				// were last set.
				int msgTypeInt = StringUtils2.isEmpty(msgType) ? -1 : Integer.parseInt(msgType);
				switch (msgTypeInt) {
				case 1:
					if (!StringUtils2.isEmpty(content)) {
						holder.postDescription.setVisibility(View.VISIBLE);
						holder.postDescription.setText(content);
						holder.postContentPicture.setVisibility(View.GONE);
					} else {
						holder.postDescription.setVisibility(View.GONE);
						holder.postContentPicture.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (!StringUtils2.isEmpty(content)) {
						holder.postDescription.setVisibility(View.GONE);
						holder.postContentPicture.setVisibility(View.VISIBLE);
						// A new listener is set on each bind, so a recycled view opens the current
						// image.
						holder.postContentPicture.setOnClickListener(new PostImageClickListener(this, content));
						ImageLoader.getInstance().displayImage(content, holder.postContentPicture, EDUApplication.contentImageOptions,
								new PostImageLoadListener(this));
					} else {
						holder.postDescription.setVisibility(View.GONE);
						holder.postContentPicture.setVisibility(View.GONE);
					}
					holder.authorName.setText(teacherName);
					if (!StringUtils2.isEmpty(createTime)) {
						if ("true".equals(showTimeFlag)) {
							holder.postTime.setVisibility(View.VISIBLE);
							holder.postTime.setText(showTime);
						} else {
							holder.postTime.setVisibility(View.GONE);
						}
					} else {
						holder.postTime.setVisibility(View.GONE);
					}

					// msgType is non-empty here and parses to 2, so this switch takes case 2
					// again. It reloads the image and replaces the click listener with a
					// TeacherReplyImageClickListener.
					int msgTypeReplyInt = StringUtils2.isEmpty(msgType) ? msgTypeInt : Integer.parseInt(msgType);
					switch (msgTypeReplyInt) {
					case 1:
						if (!StringUtils2.isEmpty(content)) {
							holder.postDescription.setVisibility(View.VISIBLE);
							holder.postDescription.setText(content);
							holder.postContentPicture.setVisibility(View.GONE);
						} else {
							holder.postDescription.setVisibility(View.GONE);
							holder.postContentPicture.setVisibility(View.GONE);
						}
						break;
					case 2:
						if (!StringUtils2.isEmpty(content)) {
							holder.postDescription.setVisibility(View.GONE);
							holder.postContentPicture.setVisibility(View.VISIBLE);
							holder.postContentPicture.setOnClickListener(new TeacherReplyImageClickListener(this, content));
							ImageLoader.getInstance().displayImage(content, holder.postContentPicture, EDUApplication.contentImageOptions, null);
						} else {
							holder.postDescription.setVisibility(View.GONE);
							holder.postContentPicture.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			} else {
				holder.postItemLayout.setVisibility(View.GONE);
				holder.replyItemLayout.setVisibility(View.VISIBLE);

				// The student avatar is requested even when its URL is empty, unlike the teacher
				// avatar.
				ImageLoader.getInstance().displayImage(studentImageUrl, holder.replyAuthorPoster, EDUApplication.studentAvatarOptions, null);
				holder.replyAuthorName.setText(studentName);


				// Reply rows show the time only when createTime is present and assignShowTimes
				// marked the message "true".
				if (!StringUtils2.isEmpty(createTime)) {
					if ("true".equals(showTimeFlag)) {
						holder.replyPostTime.setVisibility(View.VISIBLE);
						holder.replyPostTime.setText(showTime);
					} else {
						holder.replyPostTime.setVisibility(View.GONE);
					}
				} else {
					holder.replyPostTime.setVisibility(View.GONE);
				}

				int msgTypeReplyInt = StringUtils2.isEmpty(msgType) ? -1 : Integer.parseInt(msgType);
				switch (msgTypeReplyInt) {
				case 1:
					if (!StringUtils2.isEmpty(content)) {
						holder.replyDescription.setVisibility(View.VISIBLE);
						holder.replyDescription.setText(content);
						holder.replyContentPicture.setVisibility(View.GONE);
					} else {
						holder.replyDescription.setVisibility(View.GONE);
						holder.replyContentPicture.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (!StringUtils2.isEmpty(content)) {
						holder.replyDescription.setVisibility(View.GONE);
						holder.replyContentPicture.setVisibility(View.VISIBLE);
						holder.replyContentPicture.setOnClickListener(new StudentReplyImageClickListener(this, content));
						ImageLoader.getInstance().displayImage(content, holder.replyContentPicture, EDUApplication.contentImageOptions,
								new ReplyImageLoadListener(this));
					} else {
						holder.replyDescription.setVisibility(View.GONE);
						holder.replyContentPicture.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}
		return finalView;
	}
	
	// 处理accept
	@Override
	public void onResult(Object object) {
		// On success, reloads the detail fragment, makes the right button unclickable and sets the
		// result extra accept to "true". activity must be non-null here, so the constructor must
		// have received an AnswerDetailActivity.
		activity.detailFragment.loadData(1, activity.replyId, 0L);
		activity.mRightBtn.setClickable(false);
		Intent data = new Intent();
		data.putExtra("accept", "true");
		activity.setResult(Activity.RESULT_OK, data);
	}

	@Override
	public void onError(Object error) {
		// On failure the right button becomes clickable again for another attempt. The result is
		// still RESULT_OK, but with accept set to "false".
		activity.mRightBtn.setClickable(true);
		Intent data = new Intent();
		data.putExtra("accept", "false");
		activity.setResult(Activity.RESULT_OK, data);
	}
}
