/*
 * Handles a page image preload for one canvas. A loaded bitmap is set on the held BitmapStroke,
 * which is then added to the canvas page. An error shows a long toast saying the question image
 * does not exist.
 */
package com.nordato;

import android.graphics.Bitmap;
import android.widget.Toast;

final class BitmapLoadCallback implements PagePreloadCallback {

    final DrawingCanvas canvas;
    final BitmapStroke holder;

    BitmapLoadCallback(DrawingCanvas canvas, BitmapStroke holder) {
        this.canvas = canvas;
        this.holder = holder;
    }

    @Override
    public final void onPageLoaded(Bitmap bitmap) {
        holder.setBitmap(bitmap);
        this.canvas.page.addPage(this.holder);
    }

    @Override
    public final void onPageLoadError() {
        Toast.makeText(this.canvas.getContext(), "题目图片不存在", Toast.LENGTH_LONG).show();
    }
}
