/*
 * Checks the DAO helpers over three provider tables. ImageCache and UploadFilesDao work on
 * UploadFiles, AnswerIndexDao on UnReadModel, and CacheManager on Problem. takeAndUpload builds an
 * upload row as the photo flow does and can mark it uploaded with a server id and status 2. The
 * tests then move rows to states 4 and 5 and check which ImageCache counts and lists each state
 * falls into. The other tests check that repeat writes update the one existing row instead of
 * adding a second.
 */
package com.calsazo.education.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.WithStubServer;
import com.calsazo.education.model.UnReadModel;
import com.calsazo.education.model.UploadFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UploadAndIndexRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetDatabase() throws Exception {
        WithStubServer.resetDatabase();
    }

    /** A photo as AppUtils.saveProblemCropped records it, then uploaded with a server id. */
    private void takeAndUpload(String localUuid, String imgId) {
        UploadFiles files = new UploadFiles();
        files.imgLocalUuid = localUuid;
        // The row starts at status 0 with no paths; updatePaths below supplies the paths and moves
        // it to state 1.
        files.status = 0;
        files.updateTimestamp = System.currentTimeMillis();
        UploadFilesDao.insert(context, files);
        UploadFilesDao.updatePaths(context, localUuid, "/tmp/" + localUuid + "_gray.bin",
                "/tmp/" + localUuid + "_normal", 1);
        // A null imgId leaves the row at state 1 without a server id; such rows are what
        // getPendingImageUuids returns.
        if (imgId != null) {
            ContentValues uploaded = new ContentValues();
            uploaded.put("imgId", imgId);
            uploaded.put("status", 2);
            context.getContentResolver().update(UploadFiles.Columns.URI, uploaded, "imgLocalUuid = ?",
                    new String[] {localUuid});
        }
    }

    /**
     * Reads the retry column of the row with this server id. moveToFirst's result is not checked,
     * so the row must exist.
     */
    private int retryOf(String imgId) {
        Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI, new String[] {"retry"},
                "imgId = ?", new String[] {imgId}, null);
        cursor.moveToFirst();
        int retry = cursor.getInt(0);
        cursor.close();
        return retry;
    }

    @Test
    public void uploadMovesFromWaitingToRecognisedOrFailedAndBack() {
        takeAndUpload("local-a", null);
        // A single state 1 row is both pending and counted as recognizing.
        assertEquals(Collections.singletonList("local-a"), ImageCache.getPendingImageUuids(context));
        assertEquals(1, ImageCache.getRecognizingCount(context));

        takeAndUpload("local-b", "server-b");
        takeAndUpload("local-c", "server-c");
        assertEquals(Collections.singletonList("local-a"), ImageCache.getPendingImageUuids(context));
        // Recognizing is 3: a at state 1 plus b and c at state 2. Pending stays only a, since b
        // and c have server ids.
        assertEquals(3, ImageCache.getRecognizingCount(context));
        // The lookup goes by server id and returns the normal path, not the gray one; an unknown
        // id gives null.
        assertEquals("/tmp/local-b_normal", ImageCache.getLocalPath(context, "server-b"));
        assertNull(ImageCache.getLocalPath(context, "unknown"));

        // An answer arrives for b; c's answer fetch fails until its retries run out.
        ImageCache.updateState(context, "server-b", 4);
        ImageCache.updateRetry(context, "server-c", 1);
        assertEquals(1, retryOf("server-c"));
        ImageCache.updateState(context, "server-c", 5);
        // After b goes to 4 and c to 5, c is the one failure, and only a still counts as
        // recognizing, so neither state 4 nor state 5 counts.
        assertEquals(1, ImageCache.getFailedCount(context));
        assertEquals(Collections.singletonList("local-c"), ImageCache.getFailedUuids(context));
        assertEquals(1, ImageCache.getRecognizingCount(context));

        // "全部上传" queues the failed image again with fresh retries.
        ImageCache.markForUpload(context, "local-c");
        // markForUpload by local uuid clears the failure, resets retry to 0 and puts c back in the
        // pending list after a.
        assertEquals(0, ImageCache.getFailedCount(context));
        assertEquals(0, retryOf("server-c"));
        assertEquals(Arrays.asList("local-a", "local-c"), ImageCache.getPendingImageUuids(context));
    }

    @Test
    public void deletingFailedUploadsKeepsTheQueue() {
        takeAndUpload("local-a", null);
        takeAndUpload("local-b", "server-b");
        ImageCache.updateState(context, "server-b", 5);
        // Only the state 5 row (b) is removed, returning 1; a, still pending, is kept, and a
        // second call finds nothing and returns 0.
        assertEquals(1, ImageCache.deletePendingUploads(context));
        assertEquals(0, ImageCache.getFailedCount(context));
        assertEquals(Collections.singletonList("local-a"), ImageCache.getPendingImageUuids(context));
        assertEquals(0, ImageCache.deletePendingUploads(context));
    }

    @Test
    public void readMarkKeepsTheChosenAnswer() {
        // An image with no row reads as index 0; markRead then creates a row with index 0.
        assertEquals(0, AnswerIndexDao.getIndex(context, "img-1"));
        AnswerIndexDao.markRead(context, "img-1");
        assertEquals(0, AnswerIndexDao.getIndex(context, "img-1"));

        // ResultActivity.onAnswerIndex stores the answer the user switched to.
        ContentValues values = new ContentValues();
        values.put("cache_index", 2);
        // The update matching one row shows that markRead created exactly one row for img-1.
        assertEquals(1, context.getContentResolver().update(UnReadModel.Columns.URI, values, "image_id = ?",
                new String[] {"img-1"}));
        assertEquals(2, AnswerIndexDao.getIndex(context, "img-1"));

        // Opening the result again keeps the one mark and its index.
        AnswerIndexDao.markRead(context, "img-1");
        assertEquals(2, AnswerIndexDao.getIndex(context, "img-1"));
        Cursor cursor = context.getContentResolver().query(UnReadModel.Columns.URI, null, "image_id = ?",
                new String[] {"img-1"}, null);
        // Marking read again left one row, not two.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void problemRowIsSavedOnceAndKeepsItsState() {
        // Arguments in order: id, URL, source, control state 1, search type 200, then 2,
        // withContent true, content and "42". The first save creates the row.
        CacheManager.save(context, "img-9", "http://img/9", "camera", 1, 200, 2, true, "题目", "42");
        assertEquals(1, CacheManager.getControlState(context, "img-9"));
        assertEquals(200, CacheManager.getSearchType(context, "img-9"));
        // The status is moved to 3 between the two saves.
        CacheManager.updateStatus(context, "img-9", 3);
        // A later answer keeps the stored state and content when withContent is false.
        CacheManager.save(context, "img-9", "http://img/9", "camera", CacheManager.getControlState(context, "img-9"),
                500, 2, false, "", "42");
        // After the second save there is still one row. Its status is 3, the statusCode column
        // holds the new 500 in place of 200, and content keeps 题目 because that save passed
        // withContent false with empty text.
        Cursor cursor = context.getContentResolver().query(com.calsazo.education.model.Problem.Columns.URI,
                new String[] {"status", "statusCode", "content"}, "image_uuid = ?", new String[] {"img-9"}, null);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals(3, cursor.getInt(0));
        assertEquals(500, cursor.getInt(1));
        assertEquals("题目", cursor.getString(2));
        cursor.close();
        assertEquals("http://img/9", CacheManager.getImageUrl(context, "img-9"));
    }
}
