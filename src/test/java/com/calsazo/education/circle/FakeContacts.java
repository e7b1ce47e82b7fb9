/*
 * Serves a fixed two-person address book from PEOPLE through MatrixCursors. Paths starting with
 * /data/phones yield phone rows, all of them or those matching a contact id. A last path segment
 * of "photo" yields a generated PNG. Any other path is read as a contact id and yields that
 * contact's row. Inserts, deletes and updates change nothing and return null or zero.
 */
package com.calsazo.education.circle;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The phone's address book for the tests: two people with mobiles, served for the phone-number
 * table (all numbers, or one contact's) and for a picked contact.
 */
public final class FakeContacts extends ContentProvider {

    /**
     * Each entry holds, in column order: display name, phone number, contact id as a Long, and
     * sort key. The first number keeps its +86 prefix and dashes so that stripping gets exercised.
     */
    static final Object[][] PEOPLE = {
            {"张伟", "+86 138-0000-0002", 1L, "ZHANG WEI"},
            {"陈静", "13900000009", 2L, "CHEN JING"},
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPath().startsWith("/data/phones")) {
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "data1", "contact_id", "sort_key",
                    "account_name", "photo_thumb_uri"});
            for (Object[] p : PEOPLE) {
                // A null selection keeps everyone. Otherwise a person matches when the selection
                // ends with a space followed by their id, or when the first argument equals the id
                // as text. For example, args {"2"} keeps only the second person.
                if (selection == null || selection.endsWith(" " + p[2]) || args != null && args[0].equals("" + p[2])) {
                    c.addRow(new Object[]{p[0], p[1], p[2], p[3], "phone", null});
                }
            }
            return c;
        }
        // A picked contact, content://com.android.contacts/contacts/<id> (no photos).
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
        if ("photo".equals(uri.getLastPathSegment())) {
            // Every contact has the same small picture.
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            // A 4 by 4 bitmap compressed to PNG gives real image bytes in column data15.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            MatrixCursor photo = new MatrixCursor(new String[]{"data15"});
            photo.addRow(new Object[]{png.toByteArray()});
            return photo;
        }
        // Any other URI must end in a numeric id, or parseLong throws. An id not found in PEOPLE
        // gives an empty cursor.
        long id = Long.parseLong(uri.getLastPathSegment());
        for (Object[] p : PEOPLE) {
            // p[2] is a boxed Long, so equals matches the autoboxed id by value; an Integer would
            // never match.
            if (p[2].equals(id)) {
                c.addRow(new Object[]{id, p[0], "1"});
            }
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
