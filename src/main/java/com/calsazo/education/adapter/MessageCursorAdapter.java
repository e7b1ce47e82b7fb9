/*
 * Binds message rows from a cursor and handles taps on them. The mode field picks the row layout
 * in newView and changes both binding and clicks. In mode 3, rows show a content photo and tag
 * text, and a tap loads the topic's replies through CircleApi, whose CircleOpenCallback opens the
 * circle detail. In other modes a tap opens AnswerDetailActivity, unless the row is marked
 * deleted. bindView collects the contentid of type 3030 rows into acceptedIds, and onItemClick
 * reads that list to fill the is_accept extra.
 */
package com.calsazo.education.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.api.CircleApi;
import com.calsazo.education.helper.DateUtils;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

public final class MessageCursorAdapter extends SimpleCursorAdapter implements AdapterView.OnItemClickListener {
	Context				   context;
	private int			   mode;
	/**
	 * bindView fills this list and onItemClick reads it; entries stay across cursor changes until
	 * clearAcceptedIds is called.
	 */
	private ArrayList<String> acceptedIds;

	public MessageCursorAdapter(Context context, Cursor cursor, String from[], int to[]) {
		super(context, R.layout.message_list_item, cursor, from, to);
		acceptedIds = new ArrayList<String>();
		this.context = context;
	}

	public final void clearAcceptedIds() {
		acceptedIds.clear();
	}

	/**
	 * newView reads mode when it inflates, so views already created keep the layout of the mode in
	 * force at that time.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public final View getView(int position, View convertView, ViewGroup parent) {
		// bindView reads columns from mCursor rather than from its cursor argument, so this move
		// is what selects the row to bind.
		if (!mCursor.moveToPosition(position))
			throw new IllegalStateException("couldn't move mCursor to position " + position);

		View v;
		if (convertView == null) {
			v = newView(context, mCursor, parent);
		} else {
			v = convertView;
		}
		bindView(v, context, mCursor);
		return v;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		MessageViewHolder holder = (MessageViewHolder) view.getTag();
		String imgUrl = mCursor.getString(mCursor.getColumnIndex("image_url"));
		String loginname = mCursor.getString(mCursor.getColumnIndex("loginname"));
		String content = mCursor.getString(mCursor.getColumnIndex("text"));
		String message = mCursor.getString(mCursor.getColumnIndex("reply_text"));
		String time = mCursor.getString(mCursor.getColumnIndex("createtime"));
		long timeInMs = 0;
		// An empty or null createtime leaves 0 for DateUtils.formatTime; any other value must be
		// numeric or Long.parseLong throws.
		if (!TextUtils.isEmpty(time)) {
			timeInMs = Long.parseLong(time);
		}
		String headerimg = mCursor.getString(mCursor.getColumnIndex("profile_image_url"));
		String tagId = mCursor.getString(mCursor.getColumnIndex("tag_id"));
		String contentid = mCursor.getString(mCursor.getColumnIndex("contentid"));
		String typeString = mCursor.getString(mCursor.getColumnIndex("type"));

		// A null or non-numeric type value makes Integer.parseInt throw NumberFormatException.
		int type = Integer.parseInt(typeString);

		// Each contentid is kept only once, so binding the same row again does not grow the list.
		if (type == 3030) {
			if (!acceptedIds.contains(contentid)) {
				acceptedIds.add(contentid);
			}
		}

		// contentPhotoView and tagView are touched only in mode 3, and a null imgUrl hides the
		// photo and skips the load.
		if (mode == 3) {
			if (imgUrl != null) {
				holder.contentPhotoView.setVisibility(View.VISIBLE);
			} else {
				holder.contentPhotoView.setVisibility(View.GONE);
			}

			// A tag other than "1" or "2" clears the recycled tag text.
			if (tagId != null && tagId.equals("1")) {
				holder.tagView.setText("萌图秀");
			} else if (tagId != null && tagId.equals("2")) {
				holder.tagView.setText("明星粉");
			} else {
				holder.tagView.setText("");
			}

			if (imgUrl != null) {
				ImageLoader.getInstance().displayImage(imgUrl, holder.contentPhotoView, EDUApplication.imageOptions, null);
			}
		}
		
		if (type == 1030 || type == 3020
				|| type == 3030) {
			holder.nicknameView.setVisibility(View.VISIBLE);
			holder.messageView.setTextColor(this.context.getResources().getColor(R.color.black_text));
		} else {
			holder.nicknameView.setVisibility(View.VISIBLE);

			holder.messageView.setTextColor(this.context.getResources().getColor(R.color.black_text));
		}

		
		holder.nicknameView.setText(loginname + "  ");
		holder.messageView.setText(message);

		// In mode 3, an empty text column shows a fixed picture-post caption instead of a blank
		// line.
		if (mode == 3) {
			if (TextUtils.isEmpty(content)) {
				holder.contentView.setText("发布了一张图片");
			} else {
				holder.contentView.setText(content);
			}
		} else {
			holder.contentView.setText(content);
		}

		holder.timeView.setText(DateUtils.formatTime(timeInMs, this.context));
		
		// Runs on every bind, so each row requests its own avatar, even in a recycled view.
		ImageLoader.getInstance().displayImage(headerimg, holder.photoView, EDUApplication.avatarOptions, null);

		holder.messageView.setText(message);

	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v;
		// Both layouts have to provide the ids looked up below, or the matching holder fields are
		// null.
		if (mode == 3) {
			v = LayoutInflater.from(this.context).inflate(R.layout.entermsgitem, null);

		} else {
			v = LayoutInflater.from(this.context).inflate(R.layout.message_list_item, null);
		}
		MessageViewHolder holder = new MessageViewHolder(this);
		holder.photoView = (ImageView) v.findViewById(R.id.img_photo);
		holder.nicknameView = (TextView) v.findViewById(R.id.tv_nickname);
		holder.contentPhotoView = (ImageView) v.findViewById(R.id.photo_content);
		holder.messageView = (TextView) v.findViewById(R.id.tv_msg);
		holder.contentView = (TextView) v.findViewById(R.id.tv_content);
		holder.tagView = (TextView) v.findViewById(R.id.tag_id);
		holder.timeView = (TextView) v.findViewById(R.id.tv_time);
		holder.photoView = (ImageView) v.findViewById(R.id.img_photo);
		v.setTag(holder);
		return v;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is one more than the cursor row, so list position 1 reads cursor row
		// 0.
		mCursor.moveToPosition(position - 1);
		// A status of -1 shows a deleted-post toast instead of navigating, and status must be
		// numeric or parseInt throws.
		int status = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("status")));
		if (-1 == status) {
			ToastUtil.show(context, "此帖已被删除");
		} else {
			String typeString = mCursor.getString(mCursor.getColumnIndex("type"));
			int type = Integer.parseInt(typeString);

			String topic_author_id = mCursor.getString(mCursor.getColumnIndex("from_user_id"));
			String contentid = mCursor.getString(mCursor.getColumnIndex("contentid"));
			String post_score_text = mCursor.getString(mCursor.getColumnIndex("score"));
			int post_score = 0;
			// An empty score column leaves post_score at 0.
			if (!TextUtils.isEmpty(post_score_text)) {
				post_score = Integer.parseInt(post_score_text);
			}

			// Mode 3 opens nothing directly: it requests the replies for contentid, and
			// CircleOpenCallback starts the detail screen when the response arrives.
			if (mode == 3) {
				CircleApi circleApi = new CircleApi(context);
				circleApi.setListener(new CircleOpenCallback(this));
				circleApi.loadReplies(contentid, true, 0L);
			} else {
				// Outside mode 3, type 3020 rows get the same deleted-post toast.
				if (type == 3020) {
					ToastUtil.show(context, "此帖已被删除");
				} else {
					// True only if a type 3030 row with this contentid has been bound since the
					// last clearAcceptedIds.
					boolean is_accept = acceptedIds.contains(contentid);
					Intent intent = new Intent(context, AnswerDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("_id", contentid);
					String me = AppPrefs.getUserId(context);
					String author_id = "";
					// Mode 2 sends the current user as author_id and keeps the sender as
					// topic_author_id. Mode 1 swaps them, sending the sender as author_id and the
					// current user as topic_author_id. Any other mode sends both as empty strings.
					if (mode == 2) {
						author_id = me;
					} else if (mode == 1) {
						author_id = topic_author_id;
						topic_author_id = me;
					} else {
						topic_author_id = "";
					}
					// Every extra is put as a string, including the accepted flag and the score.
					bundle.putString("author_id", author_id);
					bundle.putString("topic_author_id", topic_author_id);
					bundle.putString("is_accept", String.valueOf(is_accept));
					bundle.putString("post_score", String.valueOf(post_score));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}
	}
}
