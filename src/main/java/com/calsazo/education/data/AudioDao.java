package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.ImageCache;

/**
 * Reads the cached answer replies in image_cache; each fetch adds a row, so the newest one counts.
 */
public final class AudioDao {

    // Seven days, the period AppPrefs.isCacheExpired waits between clears.
    private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    private static Cursor latest(Context context, String imageUuid, String column) {
        return context.getContentResolver().query(ImageCache.Columns.URI, new String[] {column},
                "image_uuid = ?", new String[] {String.valueOf(imageUuid)}, "time_stamp DESC");
    }

    private static int latestInt(Context context, String imageUuid, String column) {
        int value = 0;
        Cursor cursor = latest(context, imageUuid, column);
        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        return value;
    }

    /**
     * The cached reply for the image; null or "" when it must be fetched again.
     */
    public static String getAudioUrl(Context context, String imageUuid) {
        String cache = null;
        Cursor cursor = latest(context, imageUuid, "cache");
        if (cursor.moveToFirst()) {
            cache = cursor.getString(0);
        }
        cursor.close();
        return cache;
    }

    /**
     * 1 when the question was already asked to a teacher.
     */
    public static int getState(Context context, String imageUuid) {
        return latestInt(context, imageUuid, "is_ask");
    }

    /**
     * Bit i is set when audio was requested for answer i.
     */
    public static int getRequestAudioStatus(Context context, String imageUuid) {
        return latestInt(context, imageUuid, "is_request_audio");
    }

    /**
     * Sets bit questionIndex of getRequestAudioStatus: audio was requested for that answer.
     */
    public static void setRequestAudio(Context context, String imageUuid, int questionIndex) {
        ContentValues values = new ContentValues();
        values.put("is_request_audio", getRequestAudioStatus(context, imageUuid) | 1 << questionIndex);
        context.getContentResolver().update(ImageCache.Columns.URI, values, "image_uuid = ?", new String[] {imageUuid});
    }

    /**
     * Drops cached replies older than seven days.
     */
    public static void clearExpired(Context context) {
        long oldest = System.currentTimeMillis() - MAX_AGE;
        context.getContentResolver().delete(ImageCache.Columns.URI, "time_stamp < ?",
                new String[] {String.valueOf(oldest)});
    }
}
