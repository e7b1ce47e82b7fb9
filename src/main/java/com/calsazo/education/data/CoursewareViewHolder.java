package com.calsazo.education.data;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Caches a row's child views so the adapter can avoid repeated lookups. Every field stays null
 * until the adapter fills it.
 */
public final class CoursewareViewHolder {
	public TextView titleView;
	public TextView noteView;
	public TextView authorView;
	public TextView timeView;
	public TextView lengthView;
	public TextView priceView;
	public TextView countView;
	public ImageView badgeView;
	public ImageView playView;
	public ImageView shareView;
	public ImageView iconView;
	public ImageView coverView;
	public ImageView lockView;
	public ImageView downloadView;
	public TextView subtitleView;
	public LinearLayout bottomLayout;
	public LinearLayout headerLayout;
	public LinearLayout extraLayout;
	public TextView labelView;
	public ImageView checkView;
	public ArrayList<ImageView> imageViews;
	public LinearLayout contentLayout;
	public RelativeLayout rootLayout;
	public LinearLayout footerLayout;
	public LinearLayout mediaLayout;
	 /**
	  * overlayView and overlayLayout are package-private, so only classes in this package can set
	  * them.
	  */
	 ImageView overlayView;
	 FrameLayout overlayLayout;
	public LinearLayout actionLayout;
	public TextView summaryView;
	public TextView hintView;
	/**
	 * TagClickListener reads this view's tag and casts it to a Bundle.
	 */
	public TextView tagView;
	public ImageView statusView;
	
	public ImageView markView;

	final CircleCursorAdapter owner;

	public CoursewareViewHolder(CircleCursorAdapter adapter) {
		owner = adapter;
	}
}
