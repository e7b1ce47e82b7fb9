/*
 * Receives Universal Image Loader callbacks for a reply photo requested in bindView. Only a
 * completed load with a non-null bitmap has an effect: the bitmap is set on the holder's reply
 * photo view. Start, failure and cancellation are ignored.
 */
package com.calsazo.education.data;

import android.graphics.Bitmap;
import android.view.View;

final class PicLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final CircleDetailAdapter adapter;
    final CircleViewHolder holder;

    PicLoadListener(CircleDetailAdapter adapter, CircleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        if (null != bitmap) {
            holder.replyPhotoView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
