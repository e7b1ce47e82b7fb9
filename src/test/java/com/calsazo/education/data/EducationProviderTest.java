/*
 * Exercises EducationProvider through the application's ContentResolver, with the database reset
 * before each test. Tests insert, update, delete and bulk insert rows on the Problem and
 * CircleModel URIs and check both the counts returned and the change notifications an observer
 * records. Each notification check idles the main looper before counting. The last test checks
 * that a URI naming a table the provider does not serve is refused with IllegalArgumentException.
 */
package com.calsazo.education.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.calsazo.education.WithStubServer;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.Problem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EducationProviderTest {

    /** Counts the changes reported for a table URI and its descendants. */
    static final class Changes extends ContentObserver {
        final List<Uri> uris = new ArrayList<Uri>();

        Changes() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            uris.add(uri);
        }
    }

    @Before
    public void forgetDatabase() throws Exception {
        WithStubServer.resetDatabase();
    }

    /**
     * A minimal Problem row: image uuid, status and the current time as timeStamp.
     */
    private static ContentValues problem(String uuid, int status) {
        ContentValues values = new ContentValues();
        values.put("image_uuid", uuid);
        values.put("status", status);
        values.put("timeStamp", System.currentTimeMillis());
        return values;
    }

    /**
     * Counts the matching rows and closes the cursor; a null selection counts the whole table.
     */
    private static int count(ContentResolver resolver, Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void writesGoThroughTheManifestProviderAndNotify() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Changes changes = new Changes();
        // notifyForDescendants is true, so notifications on row URIs under the table are recorded
        // as well.
        resolver.registerContentObserver(Problem.Columns.URI, true, changes);

        // The provider returns the new row's URI; null would mean the insert was refused.
        Uri row = resolver.insert(Problem.Columns.URI, problem("img-1", 1));
        assertNotNull(row);
        assertEquals(1, count(resolver, Problem.Columns.URI, "image_uuid = ?", "img-1"));

        ContentValues read = new ContentValues();
        read.put("status", 3);
        assertEquals(1, resolver.update(Problem.Columns.URI, read, "image_uuid = ?", new String[] {"img-1"}));
        assertEquals(1, count(resolver, Problem.Columns.URI, "status = ?", "3"));
        // No row matches: nothing changes and nobody is told.
        assertEquals(0, resolver.update(Problem.Columns.URI, read, "image_uuid = ?", new String[] {"none"}));

        // Delete returns 1 for the single matching row, after which the table is empty.
        assertEquals(1, resolver.delete(Problem.Columns.URI, "image_uuid = ?", new String[] {"img-1"}));
        assertEquals(0, count(resolver, Problem.Columns.URI, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Three entries, one each for the insert, the one-row update and the delete. The first is
        // the table URI itself, not the inserted row's URI.
        assertEquals(3, changes.uris.size());
        assertEquals(Problem.Columns.URI, changes.uris.get(0));
    }

    @Test
    public void bulkInsertStoresAllRowsAndNotifiesOnce() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Changes changes = new Changes();
        resolver.registerContentObserver(CircleModel.Columns.URI, true, changes);
        ContentValues[] rows = new ContentValues[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put("postId", "p" + i);
            rows[i].put("status", 1);
        }
        // bulkInsert returns the number of rows stored, here 3.
        assertEquals(3, resolver.bulkInsert(CircleModel.Columns.URI, rows));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count(resolver, CircleModel.Columns.URI, "status = ?", "1"));
        // Three rows give one notification, so bulk insert notifies once per call, not once per
        // row.
        assertEquals(1, changes.uris.size());
    }

    @Test
    public void queryCursorsWatchTheirTable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor cursor = resolver.query(Problem.Columns.URI, null, null, null, null);
        Changes changes = new Changes();
        // The observer is registered on the cursor, not the resolver. It fires only if the
        // provider set a notification URI on the cursor for its table.
        cursor.registerContentObserver(changes);
        resolver.insert(Problem.Columns.URI, problem("img-2", 2));
        shadowOf(Looper.getMainLooper()).idle();
        // Checked as at least one, not an exact count.
        assertTrue(changes.uris.size() > 0);
        cursor.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTablesAreRefused() {
        // sqlite_master is a real SQLite table, yet the provider accepts only the table names it
        // knows.
        RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + EducationProvider.AUTHORITY + "/sqlite_master"), null, null, null, null);
    }
}
