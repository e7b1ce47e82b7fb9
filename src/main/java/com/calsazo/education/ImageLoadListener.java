/*
 * Tracks one image load for CWSeeImageActivity. Success, failure and cancel each hide the loading
 * bar, and only success reveals the zoomable image view.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Swaps CWSeeImageActivity's loading bar for the picture once it has loaded, and keeps the bitmap
 * for the activity to recycle.
 */
final class ImageLoadListener implements ImageLoadingListener {
    final CWSeeImageActivity activity;

    ImageLoadListener(CWSeeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Kept on the activity, which recycles it; failure and cancel leave this field untouched.
        activity.bitmap = loadedImage;
        activity.loadingBar.setVisibility(View.GONE);
        activity.touchImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
