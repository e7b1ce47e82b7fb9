package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.UploadFiles;

import java.util.ArrayList;

/**
 * The upload queue in the Upload table. imgLocalUuid names the local image, imgId the server's
 * id for it. status: 0 waiting to upload, 1 uploading, 2 uploaded and being recognised,
 * 4 recognised, 5 failed (the upload failed or the answer retries ran out).
 */
public final class ImageCache {

    private static int count(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI, new String[] {"_id"},
                selection, selectionArgs, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static ArrayList<String> localUuids(Context context, String status) {
        ArrayList<String> uuids = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI,
                new String[] {"imgLocalUuid"}, "status = ?", new String[] {status}, "timeStamp ASC");
        while (cursor.moveToNext()) {
            uuids.add(cursor.getString(0));
        }
        cursor.close();
        return uuids;
    }

    private static int updateByImgId(Context context, String imgId, ContentValues values) {
        return context.getContentResolver().update(UploadFiles.Columns.URI, values, "imgId = ?",
                new String[] {String.valueOf(imgId)});
    }

    public static int getFailedCount(Context context) {
        return count(context, "status = ?", new String[] {"5"});
    }

    /**
     * Local uuids of the failed images, oldest first.
     */
    public static ArrayList<String> getFailedUuids(Context context) {
        return localUuids(context, "5");
    }

    /**
     * Local uuids of the images still waiting to be uploaded, oldest first.
     */
    public static ArrayList<String> getPendingImageUuids(Context context) {
        return localUuids(context, "0");
    }

    /**
     * Images taken but neither recognised nor failed yet.
     */
    public static int getRecognizingCount(Context context) {
        return count(context, "status IN (?, ?, ?)", new String[] {"0", "1", "2"});
    }

    /**
     * The stored original photo of the image with this server id, or null.
     */
    public static String getLocalPath(Context context, String imgId) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI,
                new String[] {"imgOriginPath"}, "imgId = ?", new String[] {String.valueOf(imgId)}, null);
        if (cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        cursor.close();
        return path;
    }

    /**
     * Puts a failed image back in the queue with its retries reset.
     */
    public static void markForUpload(Context context, String localUuid) {
        ContentValues values = new ContentValues();
        values.put("status", 0);
        values.put("retry", 0);
        values.put("updateTimestamp", System.currentTimeMillis());
        context.getContentResolver().update(UploadFiles.Columns.URI, values, "imgLocalUuid = ?",
                new String[] {String.valueOf(localUuid)});
    }

    public static void updateRetry(Context context, String imgId, int retry) {
        ContentValues values = new ContentValues();
        values.put("retry", retry);
        updateByImgId(context, imgId, values);
    }

    public static void updateState(Context context, String imgId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("updateTimestamp", System.currentTimeMillis());
        updateByImgId(context, imgId, values);
    }

    /**
     * Drops the failed images from the queue. Returns how many were dropped, or -1 if the delete
     * failed.
     */
    public static int deletePendingUploads(Context context) {
        try {
            return context.getContentResolver().delete(UploadFiles.Columns.URI, "status = ?",
                    new String[] {"5"});
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
