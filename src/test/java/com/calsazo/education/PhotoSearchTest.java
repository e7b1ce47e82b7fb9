/*
 * Robolectric tests that run the photo-question flow against a stub server: a capture through the
 * camera screen, the upload by started services, the answer delivered as a notification, and then
 * the history screen's counts, paging, deletion and retry upkeep. Each test logs in or stays a
 * guest, starts Home through the HomeFlowBase helpers, and polls with idleUntil for state that is
 * written asynchronously to the UploadFiles and Problem providers or to the server's question map.
 * The tests treat upload status 0 as pending, 2 as waiting for an answer, 4 as answered and 5 as
 * failed.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.prefs.AppPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.server.QuestionData;
import stub.server.StubServer;

/** Photograph a question, upload it, get the answer pushed, the history and its upkeep. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchTest extends HomeFlowBase {

    /** A sharp 64x48 pattern; the seed's question bank knows its gray image (kind 0). */
    static Bitmap questionPhoto(int kind) {
        // Builds a black and white pattern. Kind 0 uses 4x4 squares and any other kind uses cells
        // 8 wide and 2 tall, so the two images differ. For example, at x=8, y=0, kind 0 gives
        // (2+0)%2 = 0, which is black, while kind 1 gives (1+0)%2 = 1, which is white.
        int w = 64;
        int h = 48;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean black = kind == 0 ? (x / 4 + y / 4) % 2 == 0 : (x / 8 + y / 2) % 2 == 0;
                // The row-major index y*w+x matches the stride w passed to setPixels below, and
                // the 0xff alpha makes every pixel opaque.
                pixels[y * w + x] = black ? 0xff000000 : 0xffffffff;
            }
        }
        // ARGB_8888 stores the opaque colours exactly, so the saved PNG keeps the pattern
        // unchanged.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    @Before
    public void noQuestionsAskedYet() {
        // Tests that read iterator().next() or assert a map size depend on this clear, so that
        // they see only the questions they create themselves.
        server().questions.byImageId.clear();   // not the seed user's two answered ones
    }

    @After
    public void useTheOwnCamera() {
        // Undoes the system-camera setting made by the capture test, so that later tests use the
        // app's own camera.
        System.clearProperty("umeng.config.use_system_camera_list");
        HomeActivity.useSystemCameraModels.clear();
    }

    /**
     * Returns the status of the first row where column equals value, or -1 if there is none. This
     * lets uploadStatus("status", "5") == 5 serve as a check that some row has failed.
     */
    private int uploadStatus(String column, String value) {
        Cursor c = context.getContentResolver().query(UploadFiles.Columns.URI, new String[] {"status"}, column + " = ?",
                new String[] {value}, null);
        int status = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return status;
    }

    private int rows(android.net.Uri uri) {
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void photographAQuestionAndUploadIt() throws Exception {
        login("13800000001");
        // Listing the current Build.MODEL makes the camera screen hand off to the system camera,
        // which the ACTION_IMAGE_CAPTURE assertion below depends on.
        System.setProperty("umeng.config.use_system_camera_list", "{\"models\":[\"" + Build.MODEL + "\"]}");
        HomeActivity home = startHome().get();
        // Clearing the earlier services makes the count of 1 below refer only to the upload
        // started by the confirm button.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        home.findViewById(R.id.camera).performClick();
        Intent toCamera = shadowOf(home).getNextStartedActivity();
        CWACCameraActivity camera = start(CWACCameraActivity.class, toCamera).get();

        // the system camera answers as the device would: the photo in EXTRA_OUTPUT, RESULT_OK
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo to the EXTRA_OUTPUT path the way a camera would. The result then
        // carries a null data intent, because the image is already in that file.
        FileOutputStream out = new FileOutputStream(new File(output.getPath()));
        questionPhoto(0).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Runs the posted work that handles the result, so the preview and its confirm button
        // exist before the search for them.
        shadowOf(Looper.getMainLooper()).idle();

        findButton(camera.getWindow().getDecorView(), "确定").performClick();
        assertEquals(HistoryActivity.class.getName(), startedClass(shadowOf(camera).getNextStartedActivity()));
        assertEquals(1, runStartedServices());
        // Waits up to 10 s until some upload row reaches status 2, meaning the server accepted the
        // image and the app now waits for its answer.
        idleUntil(() -> uploadStatus("status", "2") == 2, 10000);

        // Because the @Before clear ran, the only question on the server is this upload, and it
        // belongs to the logged-in user's id.
        QuestionData.Question q = server().questions.byImageId.values().iterator().next();
        assertEquals("10001", q.owner);
        Cursor problem = context.getContentResolver().query(Problem.Columns.URI, new String[] {"status", "content"},
                "image_uuid = ?", new String[] {q.image_id}, null);
        assertTrue(problem.moveToFirst());
        assertEquals(1, problem.getInt(0));
        problem.close();
        // The same upload row, found this time by the server's image id, is still in the waiting
        // state.
        assertEquals(2, uploadStatus("imgId", q.image_id));
    }

    @Test
    public void theAnswerIsPushedThroughTheXmppServerAndItsNotificationOpensTheResult() throws Exception {
        login("13800000001");
        ActivityController<HomeActivity> c = photographAndAwait(0, 10010);
        NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // the running Home took the push where it is: no second Home over the screens above it
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        QuestionData.Question q = server().questions.byImageId.values().iterator().next();
        // Kind 0 is the image the question bank knows, so the server marks the search as found.
        assertEquals(QuestionData.FOUND, q.search_type);
        Notification n = shadowOf(nm).getNotification(10010);
        assertTrue(String.valueOf(shadowOf(n).getContentText()).contains("数学"));
        // Once the answer arrives, the upload row moves from 2 to 4.
        assertEquals(4, uploadStatus("imgId", q.image_id));

        // Delivering the notification's saved intent as a new intent to Home makes Home open
        // ResultActivity with the matching Problem.
        c.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        Intent result = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), startedClass(result));
        assertEquals(q.image_id, ((Problem) result.getExtras().getParcelable("problem")).imgUuid);
    }

    /** Home with its push client; photo n is uploaded and its push answers with notification id. */
    private ActivityController<HomeActivity> photographAndAwait(int n, int id) throws Exception {
        // The first runStartedServices starts the push client. The app records a user JID once
        // that client has registered, and the wait on it ensures the push can be received.
        ActivityController<HomeActivity> c = startHome();
        runStartedServices();
        idleUntil(() -> !AppPrefs.getUserJid(context).isEmpty(), 15000);
        // Saving a cropped photo starts the upload service, which the second runStartedServices
        // runs. The test then waits up to 25 s for the notification with the given id.
        AppUtils.saveProblemCropped(questionPhoto(n), "question", context);
        runStartedServices();
        NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(nm).getNotification(id) != null, 25000);
        return c;
    }

    @Test
    public void aGuestsPhotoIsAnsweredToo() throws Exception {
        // No login is done here, so the whole flow runs as a guest.
        photographAndAwait(0, 10010);
    }

    @Test
    public void anImageTheBankDoesNotKnowGetsTheNotFoundNotice() throws Exception {
        login("13800000001");
        // Kind 1 is not in the bank, so its push uses notification id 10011 and the no-answer
        // text.
        photographAndAwait(1, 10011);
        NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        assertEquals(context.getString(R.string.push_no_answer), String.valueOf(shadowOf(shadowOf(nm).getNotification(10011)).getContentText()));
    }

    /** Questions img1..imgN of the seed user on the server, newest last. */
    private void serverHasQuestions(int count) {
        // The puts hold the server object's monitor, the same one held by any code that
        // synchronizes on the server.
        synchronized (server()) {
            for (int i = 1; i <= count; i++) {
                QuestionData.Question q = new QuestionData.Question();
                q.id = i;
                q.image_id = "img" + i;
                q.image_path = "http://webapi.edu-app.example:3000/upload/" + i + ".jpg";
                // Each question is one minute (60000 ms) newer than the previous one, so img12 is
                // the newest at base + 720000 ms.
                q.create_time = 1700000000000L + i * 60000L;
                q.update_time = q.create_time;
                q.search_type = QuestionData.NOT_FOUND;
                q.owner = "10001";
                server().questions.byImageId.put(q.image_id, q);
            }
        }
    }

    private HistoryActivity openHistory(HomeActivity home) {
        // The view id is spelled as the resource defines it.
        home.findViewById(R.id.histroy).performClick();
        return start(HistoryActivity.class, shadowOf(home).getNextStartedActivity()).get();
    }

    @Test
    public void historyShowsTheCountsPullsTheListAndARowOpensTheResult() {
        login("13800000001");
        serverHasQuestions(12);
        // One failed row (status 5) and one waiting row (status 2) give the history screen's two
        // bars a count of 1 each.
        ContentValues failed = new ContentValues();
        failed.put("imgLocalUuid", "local-failed");
        failed.put("status", 5);
        context.getContentResolver().insert(UploadFiles.Columns.URI, failed);
        ContentValues waiting = new ContentValues();
        waiting.put("imgLocalUuid", "local-waiting");
        waiting.put("status", 2);
        waiting.put("imgId", "img-waiting");
        context.getContentResolver().insert(UploadFiles.Columns.URI, waiting);

        HomeActivity home = startHome().get();
        HistoryActivity history = openHistory(home);
        assertEquals("1道题正在识别中...", ((TextView) history.findViewById(R.id.recognizing)).getText().toString());
        assertEquals("1道题目上传失败", ((TextView) history.findViewById(R.id.upload_textview)).getText().toString());

        AllHistoryFragment fragment = history.historyFragment;
        // A 600-pixel downward drag triggers a refresh, and the first page holds 10 of the 12
        // questions.
        drag(fragment.listView, 600);
        idleUntil(() -> fragment.adapter != null && fragment.adapter.getCount() == 10, 10000);
        // the pull up at the list's end (Robolectric lays no rows out to scroll to it)
        AllHistoryFragment.onPull(fragment, AllHistoryFragment.pullLoadMore);
        // The load-more request fetches the remaining 2, bringing the count to 12.
        idleUntil(() -> fragment.adapter.getCount() == 12, 10000);

        // Row 0 is the newest question, img12, because the list is ordered by creation time with
        // the newest first.
        fragment.adapter.getView(0, null, fragment.listView.getRefreshableView()).performClick();
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), startedClass(result));
        assertEquals("img12", ((Problem) result.getExtras().getParcelable("problem")).imgUuid);
    }

    @Test
    public void manageQuestionsDeletesTheChosenOnesOnTheServerAndHere() {
        login("13800000001");
        serverHasQuestions(3);
        deleteTheFirstTwoOfThree();
    }

    @Test
    public void aGuestsManageQuestionsDeletesTheChosenOnesTooAfterALogout() {
        // This is a guest whose cookie comes from an ended session. The owner is then rewritten to
        // the "token:" form with this device's HTTP token, so that the server lists these
        // questions to the guest.
        AppPrefs.setCookieTag(context, "calsazo_club=ended");   // a logout keeps the cookie of the ended session
        serverHasQuestions(3);
        server().questions.byImageId.values().forEach(q -> q.owner = "token:" + AppPrefs.getHttpToken(context));
        deleteTheFirstTwoOfThree();
    }

    private void deleteTheFirstTwoOfThree() {
        HomeActivity home = startHome().get();
        HistoryActivity history = openHistory(home);
        AllHistoryFragment fragment = history.historyFragment;
        drag(fragment.listView, 600);
        idleUntil(() -> fragment.adapter != null && fragment.adapter.getCount() == 3, 10000);

        // The right button opens the action popup, and its first item switches the list into
        // manage mode, as the title check confirms.
        history.mRightBtn.performClick();
        ListView menu = (ListView) history.listPopup.getContentView().findViewById(R.id.action_lv);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertEquals("管理题目", history.mTitleTv.getText().toString());
        for (int i = 0; i < 2; i++) {
            // Rows 0 and 1 are img3 and img2 (newest first). Marking both for deletion leaves only
            // img1, which is asserted below.
            fragment.adapter.getView(i, null, fragment.listView.getRefreshableView()).findViewById(R.id.delete_ll).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After the server deletes the questions, the list shrinks to 1, the title returns to its
        // normal text and the delete button is hidden.
        history.deleteButton.performClick();
        idleUntil(() -> fragment.adapter.getCount() == 1, 10000);
        assertEquals(1, server().questions.byImageId.size());
        assertNotNull(server().questions.byImageId.get("img1"));
        assertEquals("拍题记录", history.mTitleTv.getText().toString());
        assertEquals(View.GONE, history.deleteButton.getVisibility());
    }

    @Test
    public void theDailyCheckAsksAgainForWaitingAnswersAndResendsWaitingPhotos() throws Exception {
        login("13800000001");
        // img1 exists on the server, so asking again about the waiting row can bring it to status
        // 4. The pending row has no imgId and can only be sent again.
        serverHasQuestions(1);
        ContentValues waiting = new ContentValues();
        waiting.put("imgLocalUuid", "local-1");
        waiting.put("status", 2);
        waiting.put("imgId", "img1");
        context.getContentResolver().insert(UploadFiles.Columns.URI, waiting);
        ContentValues pending = new ContentValues();
        pending.put("imgLocalUuid", "local-2");
        pending.put("status", 0);
        context.getContentResolver().insert(UploadFiles.Columns.URI, pending);

        startHome();
        // Clearing the services here makes the next started service the resend triggered by the
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Advancing the main looper by two seconds lets any delayed work that Home posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> uploadStatus("imgId", "img1") == 4, 10000);
        assertTrue(AppPrefs.getLastRetryCheckTime(context) > 0);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.alexbbb.uploadservice.UploadService", startedClass(upload));
        // Only the pending local-2 is resent. Its list of uuids is compared through its string
        // form.
        assertEquals("[local-2]", String.valueOf(upload.getSerializableExtra("image_uuids")));
    }

    @Test
    public void aFailedAnswerFetchIsRetriedUntilItsRetriesRunOut() throws Exception {
        // One row has retry count 0 and the other already has 4, so one fetch failure leaves the
        // first waiting and sets the second to failed.
        ContentValues fresh = new ContentValues();
        fresh.put("imgLocalUuid", "local-r1");
        fresh.put("status", 2);
        fresh.put("imgId", "imgR1");
        fresh.put("retry", 0);
        context.getContentResolver().insert(UploadFiles.Columns.URI, fresh);
        ContentValues spent = new ContentValues();
        spent.put("imgLocalUuid", "local-r2");
        spent.put("status", 2);
        spent.put("imgId", "imgR2");
        spent.put("retry", 4);
        context.getContentResolver().insert(UploadFiles.Columns.URI, spent);

        ActivityController<HomeActivity> c = startHome();
        // two answer pushes; the list fetch reaches no server and fails
        StubServer.stop();
        try {
            for (String image : new String[] {"imgR1", "imgR2"}) {
                c.newIntent(new Intent(context, HomeActivity.class).putExtra("type", "search_question").putExtra("image_id", image));
            }
            // imgR1 failed once and waits to be asked again; imgR2's retries have run out
            idleUntil(() -> uploadStatus("imgId", "imgR2") == 5 && uploadStatus("retry", "1") == 2, 20000);
        } finally {
            // The server is restarted in finally so that later tests have it even if the wait
            // times out.
            StubServer.start();
        }
        Cursor row = context.getContentResolver().query(UploadFiles.Columns.URI, new String[] {"retry", "status"}, "imgId = ?",
                new String[] {"imgR1"}, null);
        row.moveToFirst();
        assertEquals(1, row.getInt(0));
        assertEquals(2, row.getInt(1));
        row.close();
    }

    @Test
    public void theFailedBarSendsTheFailedPhotosAgain() throws Exception {
        login("13800000001");
        HomeActivity home = startHome().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // With the server stopped, the upload fails and its row reaches status 5. The server is
        // started again before the retry.
        StubServer.stop();
        AppUtils.saveProblemCropped(questionPhoto(0), "question", context);
        runStartedServices();
        idleUntil(() -> uploadStatus("status", "5") == 5, 10000);
        StubServer.start();

        HistoryActivity history = openHistory(home);
        assertEquals("1道题目上传失败", ((TextView) history.findViewById(R.id.upload_textview)).getText().toString());
        history.uploadEntrance.performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
        // The first choice in the dialog resends the failed photos.
        choices.performItemClick(null, 0, 0);
        // Peeking leaves the service queued, so runStartedServices below can still run it.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(1, ((java.util.List<?>) upload.getSerializableExtra("image_uuids")).size());
        runStartedServices();
        idleUntil(() -> server().questions.byImageId.size() == 1, 10000);
    }

    /**
     * Searches the view tree depth-first and returns the first Button whose text equals the given
     * text, or null if there is none.
     */
    private static Button findButton(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
