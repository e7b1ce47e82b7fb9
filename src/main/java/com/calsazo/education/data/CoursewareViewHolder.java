/*
 * Holds the views of one circle list row, so CircleCursorAdapter can fill them in without looking
 * each view up again. It also keeps a reference to the adapter that built it, which listeners such
 * as TagClickListener reach through the holder.
 */
package com.calsazo.education.data;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class CoursewareViewHolder {
	public ImageView isFriendView;
	public TextView myReplyView;
	public LinearLayout commentLayout;
	public FrameLayout avatarLayout;
	public LinearLayout emptyLayout;
	public ImageView avatarView;
	public RelativeLayout mainLayout;
	/**
	 * Its tag holds the row's share Bundle, which TagClickListener reads.
	 */
	public TextView nameView;
	public TextView gradeView;
	public TextView contentView;
	public ImageView deleteView;
	public ImageView photoView;
	public ImageView genderView;
	public TextView timeView;
	public TextView upCountView;
	public TextView commentCountView;
	public LinearLayout loveLayout;
	public ImageView upView;
	public TextView allView;
	public LinearLayout topLayout;
	public TextView topView;
	public TextView topTextView;
	public LinearLayout bottomLayout;
	public LinearLayout shareLayout;
	public TextView contentEmptyView;
	public LinearLayout picListLayout;
	public ImageView picFirstView;
	public ImageView picSecondView;
	public ImageView picThirdView;
	public ImageView picFourthView;
	public ArrayList<ImageView> picViews;
	public TextView schoolView;
	public ImageView starView;

	/**
	 * This is set once in the constructor and never changes, so the holder always refers to the
	 * adapter that created it.
	 */
	final CircleCursorAdapter owner;

	public CoursewareViewHolder(CircleCursorAdapter adapter) {
		owner = adapter;
	}
}
