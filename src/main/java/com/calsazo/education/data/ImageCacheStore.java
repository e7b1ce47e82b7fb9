package com.calsazo.education.data;

import android.content.Context;
import android.content.Intent;

import com.alexbbb.uploadservice.UploadService;

import java.util.ArrayList;

/**
 * Resumes the upload queue when the app starts: images still waiting in the Upload table are
 * handed to UploadService.
 */
public final class ImageCacheStore {

    public static void load(Context context) {
        ArrayList<String> uuids = ImageCache.getPendingImageUuids(context);
        if (uuids.size() > 0) {
            Intent intent = new Intent(context, UploadService.class);
            intent.setAction("com.alexbbb.uploadservice.action.upload");
            intent.putExtra("image_uuids", uuids);
            context.startService(intent);
        }
    }
}
