/*
 * Caches the name text and background layout of one grade row, so GradeListAdapter finds them once
 * per inflated view.
 */
package com.calsazo.education.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class GradeViewHolder {
	TextView nameView;
	RelativeLayout itemLayout;
	
	final GradeListAdapter adapter;
	
	GradeViewHolder(GradeListAdapter adapter) {
		this.adapter = adapter;
	}
}
