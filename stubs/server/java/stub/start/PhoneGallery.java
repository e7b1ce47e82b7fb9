// The start's gallery (not app code): the phone's MediaStore of images, over the SD card's picture folders.
package stub.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;

/**
 * MediaStore's images ({@code content://media/external/images/media[/ID]}), kept in a database as the
 * media provider keeps them: an insert gets a file in Pictures that the inserter writes through the
 * Uri; a query first scans the usual folders (DCIM, Pictures, Download) for pictures not yet in it,
 * as the media scanner does, and lists the rows that are not pending, with their files' sizes.
 */
public final class PhoneGallery extends ContentProvider {

    private static final String[] FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DCIM + "/Camera",
        Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS};

    private SQLiteDatabase db;

    /** Makes the usual SD folders and sets the provider up on the phone. */
    static void install() {
        for (String folder : FOLDERS) {
            new File(Environment.getExternalStorageDirectory(), folder).mkdirs();
        }
        Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " description TEXT, mime_type TEXT, _size INTEGER DEFAULT 0, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, is_pending INTEGER DEFAULT 0, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                + " bucket_display_name TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        scan();
        SQLiteQueryBuilder q = new SQLiteQueryBuilder();
        q.setTables("images");
        q.appendWhere("is_pending = 0");
        if (id(uri) >= 0) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[] {String.valueOf(id(uri))});
        }
        return q.query(db, projection, selection, args, null, null, sortOrder);
    }

    /** Pictures in the usual folders that the table lacks are added; each row's size is its file's. */
    private void scan() {
        for (String folder : FOLDERS) {
            File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
            for (File f : files == null ? new File[0] : files) {
                String name = f.getName().toLowerCase(java.util.Locale.ROOT);
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                        && android.database.DatabaseUtils.queryNumEntries(db, "images", "_data = ?", new String[] {f.getPath()}) == 0) {
                    ContentValues v = new ContentValues();
                    v.put("_data", f.getPath());
                    v.put("_display_name", f.getName());
                    v.put("mime_type", name.endsWith(".png") ? "image/png" : "image/jpeg");
                    v.put("date_added", f.lastModified() / 1000);
                    insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
                }
            }
        }
        try (Cursor c = db.query("images", new String[] {"_id", "_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                ContentValues size = new ContentValues();
                size.put("_size", new File(c.getString(1)).length());
                db.update("images", size, "_id = ?", new String[] {c.getString(0)});
            }
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        long now = System.currentTimeMillis();
        if (!v.containsKey("date_added")) {
            v.put("date_added", now / 1000);
        }
        v.put("date_modified", now / 1000);
        long id = db.insert("images", null, v);
        if (!v.containsKey("_data")) {
            File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
            String name = v.getAsString("_display_name") == null ? "IMG" : v.getAsString("_display_name");
            ContentValues file = new ContentValues();
            file.put("_data", new File(pictures, name.replaceAll("\\.jpe?g$", "") + "_" + id + ".jpg").getPath());
            db.update("images", file, "_id = ?", new String[] {String.valueOf(id)});
        }
        File data = new File(data(id));
        ContentValues bucket = new ContentValues();
        bucket.put("bucket_display_name", data.getParentFile().getName());
        db.update("images", bucket, "_id = ?", new String[] {String.valueOf(id)});
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        // For a Uri that ends in an id, this stub matches on the id alone and drops the selection
        // and its args, unlike the media provider, which applies the caller's selection together
        // with the id (as query above does).
        return db.update("images", values, id(uri) < 0 ? selection : "_id = ?", id(uri) < 0 ? args : new String[] {String.valueOf(id(uri))});
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        if (id(uri) >= 0 && data(id(uri)) != null) {
            new File(data(id(uri))).delete();
        }
        return db.delete("images", id(uri) < 0 ? selection : "_id = ?", id(uri) < 0 ? args : new String[] {String.valueOf(id(uri))});
    }

    /** The picture's file, read or written as the mode says. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String data = id(uri) < 0 ? null : data(id(uri));
        if (data == null) {
            throw new FileNotFoundException(uri + ": no such picture");
        }
        return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // For an item Uri this stub always reports image/jpeg, even for a row whose mime_type is
        // image/png; the media provider instead reports the MIME type stored in that row.
        return id(uri) < 0 ? "vnd.android.cursor.dir/image" : "image/jpeg";
    }

    private synchronized String data(long id) {
        try (Cursor c = db.query("images", new String[] {"_data"}, "_id = ?", new String[] {String.valueOf(id)}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static long id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }
}
