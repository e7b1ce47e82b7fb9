package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.calsazo.education.request.RequestCallback;

/**
 * Watches the Upload table and hands the callback the number of failed images after each change.
 * Built on the main thread, so the callback runs there.
 */
public final class UploadImageObserver extends ContentObserver {

    private final Context context;
    private final RequestCallback callback;

    public UploadImageObserver(Context context, RequestCallback callback) {
        super(new Handler());
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        callback.onResult(ImageCache.getFailedCount(context));
    }
}
