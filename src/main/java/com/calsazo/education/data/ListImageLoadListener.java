/*
 * Image-loading callback passed with each teacher avatar load in InteractionStudyListAdapter. All
 * four callbacks are empty, so start, completion, failure and cancel cause no action here.
 */
package com.calsazo.education.data;

import android.graphics.Bitmap;
import android.view.View;

final class ListImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	ListImageLoadListener(InteractionStudyListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onLoadingCancelled(String imageUri, View view) {
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
	}

	public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	public final void onLoadingStarted(String imageUri, View view) {
	}

	final InteractionStudyListAdapter adapter;
}
