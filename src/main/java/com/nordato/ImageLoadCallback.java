/*
 * Listener for the Universal Image Loader request started by BitmapStroke.loadBitmap: success
 * sizes the stroke's bounds and forwards the bitmap to the page callback, while failure reports a
 * page load error. Start and cancel events are ignored, so a cancelled load reaches neither
 * callback method.
 */
package com.nordato;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;

final class ImageLoadCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final BitmapStroke stroke;
    final PagePreloadCallback callback;

    ImageLoadCallback(BitmapStroke stroke, PagePreloadCallback callback) {
        this.stroke = stroke;
        this.callback = callback;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The failure reason is not passed on; the callback only learns that the page failed.
        callback.onPageLoadError();

    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Bounds use the stroke's declared width and height at origin (0,0), not the loaded
        // bitmap's size, and initBounds keeps any bounds that already exist.
        stroke.initBounds(new PointF(0, 0), stroke.width, stroke.height);
        Log.d("BitmapStroke", "width" + stroke.width + " height " + stroke.height);
        callback.onPageLoaded(bitmap);

    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {

    }

}
