/*
 * Caches the views of one InteractionStudyListAdapter row, filled at inflation and kept as the
 * row's tag so recycled rows skip view lookups.
 */
package com.calsazo.education.data;

import android.widget.ImageView;
import android.widget.TextView;

public final class InteractionStudyListViewHolder {
	public InteractionStudyListViewHolder(InteractionStudyListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView teacherPoster;
	TextView answerTime;
	TextView answerContent;
	TextView teacherAnswerType;
	TextView coursewareDescription;
	TextView messageCount;
	final InteractionStudyListAdapter adapter;
}
