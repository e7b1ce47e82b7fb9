package com.nordato;

import android.graphics.Bitmap;

/**
 * Told when a page image has loaded, or could not be loaded.
 */
interface PagePreloadCallback {
    void onPageLoaded(Bitmap bitmap);

    void onPageLoadError();
}
