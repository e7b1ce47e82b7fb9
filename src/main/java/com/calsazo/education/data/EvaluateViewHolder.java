/*
 * Caches one evaluation row's child views, so EvaluateAdapter need not search for them again when
 * the row is reused.
 */
package com.calsazo.education.data;

import android.widget.RatingBar;
import android.widget.TextView;

public final class EvaluateViewHolder {

	final EvaluateAdapter adapter;

	public EvaluateViewHolder(EvaluateAdapter adapter) {
		this.adapter = adapter;
	}

	RatingBar scoreBar;
	TextView contentText;
	TextView personText;
	TextView timeText;

}
