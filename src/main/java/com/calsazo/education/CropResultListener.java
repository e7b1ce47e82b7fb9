/*
 * Receives a finished crop, logs it, and posts a CropResultEvent carrying the bitmap and its path
 * on the default EventBus for subscribers.
 */
package com.calsazo.education;

import android.graphics.Bitmap;

import com.cameralib.education.CropCallback;
import com.calsazo.education.event.CropResultEvent;
import com.calsazo.education.helper.Logger;

import de.greenrobot.event.EventBus;

final class CropResultListener implements CropCallback {
    final CropActivity activity;

    CropResultListener(CropActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onCropped(Bitmap bitmap, String path) {
        Logger.e(activity.tag, "Success");
        CropResultEvent event = new CropResultEvent(bitmap, path);
        // A null bitmap throws here, before the event is posted.
        bitmap.getWidth();
        bitmap.getHeight();
        EventBus.getDefault().post(event);
    }
}
