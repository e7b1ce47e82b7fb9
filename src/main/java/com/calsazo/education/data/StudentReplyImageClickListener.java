/*
 * Opens ShowImageActivity for a reply-side image in an AnswerDetailAdapter row, passing its URL as
 * bitmap_url and "0" as zhaopian.
 */
package com.calsazo.education.data;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.InteractionStudyDetailActivity;
import com.calsazo.education.ShowImageActivity;
import com.calsazo.education.helper.AppUtils;

final class StudentReplyImageClickListener implements View.OnClickListener {
	StudentReplyImageClickListener(AnswerDetailAdapter adapter, String imageUrl) {
		this.adapter = adapter;
		this.imageUrl = imageUrl;
	}

	public final void onClick(View view) {
		// Taps that AppUtils.isFastClick flags are ignored. adapter.context must be an
		// InteractionStudyDetailActivity, or the cast throws.
		if (!AppUtils.isFastClick()) {
			InteractionStudyDetailActivity activity = (InteractionStudyDetailActivity) adapter.context;
			Intent intent = new Intent(activity, ShowImageActivity.class);
			intent.putExtra("bitmap_url", imageUrl);
			intent.putExtra("zhaopian", "0");
			activity.startActivity(intent);
		}
	}

	final String imageUrl;
	final AnswerDetailAdapter adapter;
}
