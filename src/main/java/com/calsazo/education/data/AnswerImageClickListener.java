/*
 * Opens ShowImageActivity for one answer image. The image URL is fixed at construction and passed
 * under the "bitmap_url" extra, and the adapter's context is used as the launching activity.
 */
package com.calsazo.education.data;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.ShowImageActivity;
import com.calsazo.education.helper.AppUtils;

final class AnswerImageClickListener implements View.OnClickListener {
    final AnswerCursorAdapter adapter;
    final String imageUrl;

    AnswerImageClickListener(AnswerCursorAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onClick(View v) {
		// Taps that AppUtils.isFastClick flags as repeats are dropped, so the viewer doesn't
		// open twice.
		if (AppUtils.isFastClick()) {
			return;
		} else {
			// The cast assumes the adapter's context is an AnswerDetailActivity; any other context
			// type throws ClassCastException here.
			AnswerDetailActivity context = (AnswerDetailActivity) adapter.context;
			Intent intent = new Intent(context, ShowImageActivity.class);
			intent.putExtra("bitmap_url", imageUrl);
			intent.putExtra("zhaopian", "0");
			context.startActivity(intent);
		}
	}
}
