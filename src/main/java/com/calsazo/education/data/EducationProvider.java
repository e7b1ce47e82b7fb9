/*
 * A ContentProvider that maps single-segment URIs to whitelisted tables. Each operation resolves
 * its table with tableOf, which throws IllegalArgumentException otherwise, and then runs on the
 * writable database of EducationDbHelper. Queries register for change notification, and writes
 * notify only when at least one row changed, so observers re-query only after real changes.
 */
package com.calsazo.education.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves the tables of EducationDbHelper as content://cc.senior.oe.st.edy.provider/&lt;table&gt;.
 * Every write that changes rows notifies the table's URI, and every cursor watches it.
 */
public final class EducationProvider extends ContentProvider {

    public static final String AUTHORITY = "cc.senior.oe.st.edy.provider";

    /**
     * Matching is case-sensitive, so ".../Upload" is served while ".../upload" throws.
     */
    private static final Set<String> TABLES = new HashSet<String>(Arrays.asList("problem", "answer",
            "unread", "image_cache", "Upload", "circle", "audiobuy", "viplist", "video", "videoComment",
            "messagelist", "friend", "tags", "postlist", "user_info_2"));

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the database is first obtained when a query or write calls
        // database().
        return true;
    }

    private SQLiteDatabase database() {
        // Called on every operation; SQLiteOpenHelper keeps the opened database, so later calls
        // reuse it.
        return EducationDbHelper.getInstance(getContext()).getWritableDatabase();
    }

    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // ".../problem" passes, but ".../problem/5" has two segments and throws, so the id URIs
        // from insert cannot be queried back.
        if (segments.size() != 1 || !TABLES.contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Grouping and having are always null; selection and sort order pass through unchanged.
        Cursor cursor = database().query(tableOf(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        // Observing the same table URI that writes notify lets this cursor see later changes.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets a directory type, since single-row URIs are never served.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + tableOf(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database().insert(tableOf(uri), null, values);
        // A failed insert returns null and notifies no one.
        if (id == -1) {
            return null;
        }
        notifyChange(uri);
        // For example, row id 12 gives ".../problem/12".
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Inserts all rows in one transaction and notifies once. Returns the number of rows stored.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = tableOf(uri);
        SQLiteDatabase db = database();
        int count = 0;
        // One transaction commits all rows together. A row whose insert returns -1 is skipped, but
        // an exception skips setTransactionSuccessful and rolls back every row.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insert(table, null, row) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers get one notification for the whole batch, or none if no row was stored.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every row of the table.
        int count = database().update(tableOf(uri), values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection empties the table, which CacheManager.clearAll and clear rely on.
        int count = database().delete(tableOf(uri), selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
