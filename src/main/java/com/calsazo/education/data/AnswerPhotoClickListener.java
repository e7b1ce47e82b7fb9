/*
 * Launches ShowImageActivity for one answer photo. The URL is bound at construction and sent as
 * the "bitmap_url" extra, and the adapter's context starts the activity.
 */
package com.calsazo.education.data;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.ShowImageActivity;
import com.calsazo.education.helper.AppUtils;

final class AnswerPhotoClickListener implements View.OnClickListener {
    final AnswerCursorAdapter adapter;
    final String imageUrl;

    AnswerPhotoClickListener(AnswerCursorAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

	@Override
	public final void onClick(View v) {
		// Repeat taps reported by AppUtils.isFastClick start nothing.
		if (AppUtils.isFastClick()) {
			return;
		} else {
			// The cast requires the adapter's context to be an AnswerDetailActivity, or the tap
			// throws ClassCastException.
			AnswerDetailActivity context = (AnswerDetailActivity) adapter.context;
			Intent intent = new Intent(context, ShowImageActivity.class);
			intent.putExtra("bitmap_url", this.imageUrl);
			intent.putExtra("zhaopian", "0");
			context.startActivity(intent);
		}
	}
}
