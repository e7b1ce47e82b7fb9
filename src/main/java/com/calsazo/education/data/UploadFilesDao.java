/*
 * Inserts the Upload row of a photo and later rewrites its image paths and blur value, matching
 * rows by imgLocalUuid. Both methods go through the content resolver on UploadFiles.Columns.URI.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.UploadFiles;

/**
 * Writes the Upload rows of newly taken photos; ImageCache moves them through the queue.
 */
public final class UploadFilesDao {

    public static void insert(Context context, UploadFiles files) {
        ContentValues values = new ContentValues();
        values.put("imgLocalUuid", files.imgLocalUuid);
        values.put("imgOriginPath", files.imgOriginPath);
        values.put("imgGrayPath", files.imgGrayPath);
        values.put("blurValue", files.blurValue);
        values.put("status", files.status);
        // A new row always starts with retry 0 and with timeStamp set to the current time,
        // whatever the UploadFiles object holds.
        values.put("retry", 0);
        values.put("timeStamp", System.currentTimeMillis());
        values.put("updateTimestamp", files.updateTimestamp);
        context.getContentResolver().insert(UploadFiles.Columns.URI, values);
    }

    /**
     * Updates every row whose imgLocalUuid equals localUuid; status, retry and the timestamps are
     * left unchanged.
     */
    public static void updatePaths(Context context, String localUuid, String grayPath, String originPath,
                                   int blurValue) {
        ContentValues values = new ContentValues();
        values.put("imgGrayPath", grayPath);
        values.put("imgOriginPath", originPath);
        values.put("blurValue", blurValue);
        context.getContentResolver().update(UploadFiles.Columns.URI, values, "imgLocalUuid = ?",
                new String[] {String.valueOf(localUuid)});
    }
}
