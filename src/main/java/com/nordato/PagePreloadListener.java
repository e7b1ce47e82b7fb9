package com.nordato;

import android.graphics.Bitmap;
import android.widget.Toast;

final class PagePreloadListener implements PagePreloadCallback {
    final PlayerCanvas canvas;
    final BitmapStroke page;

    PagePreloadListener(PlayerCanvas canvas, BitmapStroke page){
        this.canvas = canvas;
        this.page = page;
    }

    /**
     * The bitmap is set before the page is added, so this path never gives the render loop a page
     * without a bitmap.
     */
    @Override
    public final void onPageLoaded(Bitmap bitmap) {
        // Keep the loaded bitmap on the page and add the page to the canvas's page store.
        page.setBitmap(bitmap);
        canvas.pageStore.addPage(page);
    }

    @Override
    public final void onPageLoadError() {
        // On error the page is never added. The user only sees the toast.
        Toast.makeText(canvas.getContext(), "题目图片不存在", Toast.LENGTH_LONG).show();
    }
};
