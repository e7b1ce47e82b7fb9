package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.UnReadModel;

/**
 * The unread table: a row marks an image's result as read and keeps, in cache_index, the answer
 * the user last chose on it.
 */
public final class AnswerIndexDao {

    /**
     * The chosen answer's index, 0 if none was stored.
     */
    public static int getIndex(Context context, String imageUuid) {
        int index = 0;
        Cursor cursor = context.getContentResolver().query(UnReadModel.Columns.URI,
                new String[] {"cache_index"}, "image_id = ?", new String[] {String.valueOf(imageUuid)}, null);
        if (cursor.moveToFirst()) {
            index = cursor.getInt(0);
        }
        cursor.close();
        return index;
    }

    /**
     * Adds the read mark once, starting at the first answer; an existing mark keeps its index.
     */
    public static void markRead(Context context, String imageUuid) {
        String[] selectionArgs = new String[] {String.valueOf(imageUuid)};
        Cursor cursor = context.getContentResolver().query(UnReadModel.Columns.URI, new String[] {"_id"},
                "image_id = ?", selectionArgs, null);
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            ContentValues values = new ContentValues();
            values.put("image_id", imageUuid);
            values.put("cache_index", 0);
            context.getContentResolver().insert(UnReadModel.Columns.URI, values);
        }
    }
}
