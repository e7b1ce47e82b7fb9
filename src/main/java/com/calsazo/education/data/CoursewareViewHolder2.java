/*
 * Holds one courseware row's child views, found once by CoursewareAdapter and kept as the row
 * view's tag.
 */
package com.calsazo.education.data;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public final class CoursewareViewHolder2 {

	final CoursewareAdapter adapter;

	public CoursewareViewHolder2(CoursewareAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView poster;
	TextView descriptionText;
	TextView gradeText;
	RatingBar scoreBar;
	TextView buyAmountText;
	TextView moneyAmountText;

}
