package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.Answer;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UnReadModel;

/**
 * The problem table: one row per photographed question, keyed by the server's image id. status:
 * 0 hidden, 1 new (animated once), 2 unread, 3 read. statusCode holds the search type (200 found,
 * -1, 400 and 500 not found).
 */
public final class CacheManager {

    private static String[] byUuid(String uuid) {
        return new String[] {String.valueOf(uuid)};
    }

    private static void update(Context context, String uuid, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        context.getContentResolver().update(Problem.Columns.URI, values, "image_uuid = ?", byUuid(uuid));
    }

    private static int getInt(Context context, String uuid, String column, int fallback) {
        int value = fallback;
        Cursor cursor = context.getContentResolver().query(Problem.Columns.URI, new String[] {column},
                "image_uuid = ?", byUuid(uuid), "timeStamp DESC");
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            value = cursor.getInt(0);
        }
        cursor.close();
        return value;
    }

    /**
     * Stores the search result of one image: updates its row, or inserts one stamped now. The
     * content is written only when withContent is true.
     */
    public static void save(Context context, String uuid, String imageUrl, String from, int status,
                            int statusCode, int kind, boolean withContent, String content, String id) {
        ContentValues values = new ContentValues();
        values.put("image_uuid", uuid);
        values.put("image_url", imageUrl);
        values.put("question_from", from);
        values.put("status", status);
        values.put("statusCode", statusCode);
        values.put("kind", kind);
        values.put("id", id);
        if (withContent) {
            values.put("content", content);
        }
        int updated = context.getContentResolver().update(Problem.Columns.URI, values, "image_uuid = ?",
                byUuid(uuid));
        if (updated == 0) {
            values.put("timeStamp", System.currentTimeMillis());
            values.put("is_selected", 0);
            context.getContentResolver().insert(Problem.Columns.URI, values);
        }
    }

    public static void updateStatus(Context context, String uuid, int status) {
        update(context, uuid, "status", status);
    }

    public static void updateSelected(Context context, String uuid, int selected) {
        update(context, uuid, "is_selected", selected);
    }

    public static void markHasAudio(Context context, String uuid) {
        update(context, uuid, "hasAudio", 1);
    }

    public static void markAudioBought(Context context, String uuid) {
        update(context, uuid, "isPay", 1);
    }

    /**
     * The search type stored for the image, or 0 if it has no row.
     */
    public static int getSearchType(Context context, String uuid) {
        return getInt(context, uuid, "statusCode", 0);
    }

    /**
     * The image's status, or 0 if it has no row.
     */
    public static int getControlState(Context context, String uuid) {
        return getInt(context, uuid, "status", 0);
    }

    /**
     * 1 when a new audio answer came for the image since it was last opened.
     */
    public static int getRelatedVersion(Context context, String uuid) {
        return getInt(context, uuid, "hasNewAudio", 0);
    }

    public static String getImageUrl(Context context, String uuid) {
        String url = null;
        Cursor cursor = context.getContentResolver().query(Problem.Columns.URI, new String[] {"image_url"},
                "image_uuid = ?", byUuid(uuid), "timeStamp DESC");
        if (cursor.moveToFirst()) {
            url = cursor.getString(0);
        }
        cursor.close();
        return url;
    }

    public static void clearSelection(Context context) {
        ContentValues values = new ContentValues();
        values.put("is_selected", 0);
        context.getContentResolver().update(Problem.Columns.URI, values, "is_selected = ?",
                new String[] {"1"});
    }

    /**
     * Empties the problem list before it is filled again from the server.
     */
    public static void clearAll(Context context) {
        context.getContentResolver().delete(Problem.Columns.URI, null, null);
    }

    /**
     * Drops everything stored about the user's questions: problems, answers, cached results and
     * the read marks.
     */
    public static void clear(Context context) {
        context.getContentResolver().delete(Problem.Columns.URI, null, null);
        context.getContentResolver().delete(Answer.Columns.URI, null, null);
        context.getContentResolver().delete(com.calsazo.education.model.ImageCache.Columns.URI, null, null);
        context.getContentResolver().delete(UnReadModel.Columns.URI, null, null);
    }
}
