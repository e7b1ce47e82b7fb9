/*
 * Binds cursor rows of saved problems to favorite list items and offers an edit mode that shows a
 * selection toggle on each row. newView inflates the row, fills a FavoriteViewHolder and attaches
 * an ItemClickListener. getView moves the cursor, reads the row's columns and sets text, icons and
 * visibility. Each bind stores a Bundle of the row's identifiers as the name text's tag.
 * ItemClickListener reads it to open the problem, and SelectClickListener reads it to flip the
 * stored selection through CacheManager.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.animation.CenterScaleAnimation;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.ClassModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class FavoriteAdapter extends SimpleCursorAdapter {

	/**
	 * Package-private, like editMode, so the click listeners in this package can read it.
	 */
	Context context;
	private LayoutInflater inflater;
	Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	Boolean editMode = false;
	Boolean loading = false;
	private SparseArray<View> viewCache = new SparseArray<View>();

	public FavoriteAdapter(Context context, Cursor c, String[] from, int[] to) {
		super(context, R.layout.favorite_item, c, from, to);
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Applies only as rows are next bound; rows already on screen keep their delete layout until
	 * getView runs again.
	 */
	public void setEditMode(Boolean editMode) {
		this.editMode = editMode;
	}

	public void setLoading(Boolean loading) {
		this.loading = loading;
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Replaces the base getView, so it makes the cursor checks itself: an invalid cursor, or a
		// position the cursor cannot reach, throws IllegalStateException.
		if (!mDataValid) {
			throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		if (!mCursor.moveToPosition(position)) {
			throw new IllegalStateException("couldn't move cursor to position " + position);
		}

		if (view == null) {
			view = newView(mContext, mCursor, parent);
		}
		Cursor cursor = mCursor;
		FavoriteViewHolder holder = (FavoriteViewHolder)view.getTag();
		int status = cursor.getInt(cursor.getColumnIndex("status"));
		holder.nameText.setText(status + "");
		String uuid = cursor.getString(cursor.getColumnIndex("image_uuid"));
		String imgUrl = cursor.getString(cursor.getColumnIndex("image_url"));
		int statusCode = cursor.getInt(cursor.getColumnIndex("statusCode"));
		long timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		int kind = cursor.getInt(cursor.getColumnIndex("kind"));
		int hasNewAudio = cursor.getInt(cursor.getColumnIndex("hasNewAudio"));
		int hasAudio = cursor.getInt(cursor.getColumnIndex("hasAudio"));
		int isPay = cursor.getInt(cursor.getColumnIndex("isPay"));
		int isSelected = cursor.getInt(cursor.getColumnIndex("is_selected"));
		int audioType = cursor.getInt(cursor.getColumnIndex("audioType"));
		Bundle bundle = new Bundle();
		bundle.putString("imageId", uuid);
		bundle.putInt("status", status);
		bundle.putInt("statusCode", statusCode);
		bundle.putString("image_url", imgUrl);
		bundle.putLong("timestamp", timeStamp);
		bundle.putBoolean("isselected", false);
		// The Bundle travels with the view, so a click reads the identifiers of the row the view
		// currently shows.
		holder.nameText.setTag(bundle);
		holder.bodyText.setTextColor(mContext.getResources().getColor(R.color.main_text_color_zn));
		// In edit mode the delete layout shows a checked or unchecked icon taken from is_selected;
		// otherwise GONE removes it from the layout.
		if (editMode) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
			if (isSelected == 1) {
				holder.deleteIcon.setImageResource(R.drawable.ic_selected_yes);
			} else {
				holder.deleteIcon.setImageResource(R.drawable.ic_selected_no);
			}
		} else {
			holder.deleteLayout.setVisibility(View.GONE);
		}
		// A new listener is set on every bind because it captures this row's is_selected value.
		holder.deleteLayout.setOnClickListener(new SelectClickListener(this, holder, isSelected));
		if (hasNewAudio == 1) {
			holder.audioCover.setVisibility(View.VISIBLE);
		} else {
			holder.audioCover.setVisibility(View.INVISIBLE);
		}
		if (hasAudio == 1) {
			holder.audioStatus.setVisibility(View.VISIBLE);
		} else {
			holder.audioStatus.setVisibility(View.INVISIBLE);
		}
		// A paid row gets the bought icon and an unpaid row the not-bought icon, but only for
		// audioType 1 or 2; any other type leaves the icon from the previous bind.
		if (isPay == 1) {
			if (audioType == 1) {
				holder.audioStatus.setImageResource(R.drawable.audio_buy);
			} else if (audioType == 2) {
				holder.audioStatus.setImageResource(R.drawable.audio_buy);
			}
		} else {
			if (audioType == 1) {
				holder.audioStatus.setImageResource(R.drawable.audio_not_buy);
			} else if (audioType == 2) {
				holder.audioStatus.setImageResource(R.drawable.audio_not_buy);
			}
		}
		// The new-item marker is hidden only when status is 3 and there is no new audio; status 3
		// with hasNewAudio 1, or status 2, keeps it visible.
		if (status == 3 && hasNewAudio != 1) {
			holder.newNotiView.setVisibility(View.INVISIBLE);
		} else {
			holder.newNotiView.setVisibility(View.VISIBLE);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// timeStamp is taken as milliseconds since the epoch and shown to the minute in the
		// default time zone.
		Date date = new Date(timeStamp);
		String dateString = sdf.format(date);
		holder.createTimeText.setText(dateString);
		ImageView photo = holder.photo;
		// An unknown kind gives a null model, which falls back to the no-subject image and label.
		// A model with drawable 0 keeps the current image, and an empty class name falls back to
		// the no-subject label.
		ClassModel model = AppUtils.getClassModel(kind);
		if (model == null) {
			photo.setImageResource(R.drawable.wuxueke);
			holder.subjectText.setText("无学科");
		} else {
			int drawable = model.getClassDrawable();
			if (drawable != 0) {
				photo.setImageResource(drawable);
			}
			String subjectName = model.getClassName();
			if (!TextUtils.isEmpty(subjectName)) {
				holder.subjectText.setText(subjectName);
			} else {
				holder.subjectText.setText("无学科");
			}
		}
		// For status 1, it plays a scale animation built from the content view's half width and
		// height, lasting 500 ms, accelerating and held at its end. It then records status 2 for
		// this uuid through CacheManager.
		if (status == 1) {
			// 动画
			CenterScaleAnimation scaleAnimation = new CenterScaleAnimation(	holder.contentView.getWidth() / 2, holder.contentView.getHeight() / 2);
			scaleAnimation.setDuration(500);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setInterpolator(new AccelerateInterpolator());
			holder.contentView.startAnimation(scaleAnimation);
			CacheManager.updateStatus(mContext, uuid, 2);
		}
		// Status codes 400 and 500 override any content with a not-found message. Otherwise
		// non-empty content is shown, or else a prompt to view the details.
		if ((statusCode == 500) || (statusCode == 400)) {
			holder.bodyText.setText("没有找到答案");
		} else if (!TextUtils.isEmpty(content)) {
			holder.bodyText.setText(content);
		} else {
			holder.bodyText.setText("点击查看详情");
		}
		viewCache.put(position, view);
		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.favorite_item, null);
		FavoriteViewHolder holder = new FavoriteViewHolder(this);
		view.setTag(holder);
		holder.nameText = (TextView)view.findViewById(R.id.name);
		holder.bodyText = (TextView)view.findViewById(R.id.body);
		holder.photo = (ImageView)view.findViewById(R.id.photo);
		holder.audioCover = (ImageView)view.findViewById(R.id.photo_audio_cover);
		holder.createTimeText = (TextView)view.findViewById(R.id.create_time);
		holder.subjectText = (TextView)view.findViewById(R.id.subject_text);
		holder.audioStatus = (ImageView)view.findViewById(R.id.audio_status);
		holder.newNotiView = view.findViewById(R.id.new_noti);
		holder.contentView = view.findViewById(R.id.content);
		holder.deleteLayout = (LinearLayout) view.findViewById(R.id.delete_ll);
		holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_iv);
		// Attached once per inflated view; it reads the holder tag when clicked, so it stays
		// correct after recycling.
		view.setOnClickListener(new ItemClickListener(this, view));
		return view;
	}

}
