/*
 * Tests the answer screen, ResultActivity, for a recognised photo and for exercise-book questions,
 * against the stub server. openAnswers seeds the server question, the upload row, the image cache
 * and the read marks, so the screen opens as it would from history. call and sends push one page
 * action through the bridge and read back the scripts loaded into the WebView; confirm presses the
 * right-hand button of the next dialog. Assertions cover the script text, rows in the app's
 * content providers, started intents, and the server's purchases, gold and requests.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.circle.FakeContacts;
import com.calsazo.education.data.AnswerIndexDao;
import com.calsazo.education.data.AudioDao;
import com.calsazo.education.data.CacheManager;
import com.calsazo.education.data.UploadFilesDao;
import com.calsazo.education.helper.TimeUtils2;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UnReadModel;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ShareDialog;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordato.WhiteBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Scanner;

import stub.server.QuestionData;
import stub.server.StubServer;
import stub.server.TeacherState.Comment;

/**
 * The answer page. Robolectric's WebView runs no JavaScript, so each test makes the calls
 * the page makes, through the bridge the page uses (_cordovaNative.exec), and reads the page's
 * callback from the JavaScript the app sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerPageTest extends HelpFlowBase {

    /** A photo the bank recognised, in the history list, opened as HomeActivity.openResult opens it. */
    private ActivityController<ResultActivity> openAnswers() {
        QuestionData.Question q = new QuestionData.Question();
        q.id = 7;
        q.image_id = "img-1";
        q.image_path = "http://webapi.edu-app.example:3000/upload/1.jpg";
        // FOUND marks the photo as recognised, so the server returns the answers below for it.
        q.search_type = QuestionData.FOUND;
        q.update_time = 1700000000000L;
        // Two answers: q1 has an audio entry with an empty url and q2 has none, so their
        // audio_status values differ later (3 and 0).
        q.answers = JsonParser.parseString("[{\"question_id\":\"q1\",\"subject\":2,\"question_body\":\"1+1=?\",\"question_html\":\"<p>1+1=?</p>\","
                + "\"quesiton_answer\":\"2\",\"answer_analysis\":\"加法\",\"audio\":{\"id\":\"a1\",\"url\":\"\"}},"
                + "{\"question_id\":\"q2\",\"subject\":2,\"question_body\":\"2+2=?\",\"question_html\":\"<p>2+2=?</p>\",\"quesiton_answer\":\"4\","
                + "\"answer_analysis\":\"没有讲解的答案\"}]").getAsJsonArray();
        server().questions.byImageId.put(q.image_id, q);
        UploadFiles files = new UploadFiles();
        files.imgLocalUuid = "local-1";
        UploadFilesDao.insert(context, files);
        ContentValues uploaded = new ContentValues();
        uploaded.put("imgId", "img-1");
        uploaded.put("status", 2);
        // The upload row is inserted under its local uuid and then given the server image id and
        // status 2; after a fetch the first test expects status 4.
        context.getContentResolver().update(UploadFiles.Columns.URI, uploaded, "imgLocalUuid = ?", new String[] {"local-1"});
        // Puts the image into the app's image cache under its id; the first test counts this as
        // one row.
        CacheManager.save(context, "img-1", q.image_path, "", 1, 200, 1, false, "", "7");

        Problem problem = new Problem();
        problem.imgUuid = "img-1";
        problem.img_url = q.image_path;
        AnswerIndexDao.markRead(context, problem.imgUuid);
        // The read mark and cache status are set before the screen starts, as opening from history
        // leaves them.
        CacheManager.updateStatus(context, problem.imgUuid, 3);
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("problem", problem);
        return start(ResultActivity.class, intent);
    }

    /** The page's cordova.exec(service "Result", action, args) as _cordovaNative receives it. */
    private static String call(ResultActivity a, String action, String args) throws Exception {
        exec(a, action, args);
        // Runs every queued main-looper task, then returns only the last URL loaded. A script that
        // a later one replaces during the same idle is lost, which is why sends exists.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a.appView).getLastLoadedUrl();
    }

    private static void exec(ResultActivity a, String action, String args) throws Exception {
        // The object registered on the WebView under _cordovaNative; its exec is found by
        // reflection because the test does not name the bridge's class.
        Object bridge = shadowOf(a.appView).getJavascriptInterface("_cordovaNative");
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        // The callback id is the action plus 1, such as getSearchResult1, which the assertions
        // then look for in the reply.
        exec.invoke(bridge, "Result", action, action + "1", args);
    }

    /** Makes the call, then runs the main looper task by task: whether a script sent to the page held text. */
    private static boolean sends(ResultActivity a, String action, String args, String text) throws Exception {
        exec(a, action, args);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Checks after each task, so a script is still seen even if a later task replaces it.
        // Returns false once the looper runs out of tasks without a match.
        while (!looper.isIdle()) {
            looper.runOneTask();
            // String.valueOf turns a null URL into "null" instead of throwing.
            if (String.valueOf(shadowOf(a.appView).getLastLoadedUrl()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a dialog other than the one before, and confirms it. */
    private static Dialog confirm(Dialog before) {
        // Comparing against before tells a new dialog from one already showing; with null, any
        // dialog that is showing qualifies.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.confirm_right).performClick();
        return shown;
    }

    /** The rows of the wallet's record list, one a line. */
    private static String walletRows(android.view.View v) {
        StringBuilder rows = new StringBuilder();
        // A ListView backed by an ArrayAdapter gives each item's toString, one per line. Other
        // view groups are searched depth first, so several lists are joined in view order.
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() instanceof android.widget.ArrayAdapter) {
            ListAdapter list = ((android.widget.ListView) v).getAdapter();
            for (int i = 0; i < list.getCount(); i++) {
                rows.append(list.getItem(i)).append('\n');
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                rows.append(walletRows(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return rows.toString();
    }

    private int count(android.net.Uri uri, String where, String arg) {
        // Counts the rows that match a where clause with one argument, such as image_id = ? with
        // img-1.
        Cursor c = context.getContentResolver().query(uri, null, where, new String[] {arg}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void thePageShowsTheAnswersFetchedAndKeptForThePhoto() throws Exception {
        login("13800000001");
        ResultActivity a = openAnswers().get();
        // Before any bridge call, the screen has loaded only the page asset.
        assertEquals("file:///android_asset/www/index.html", shadowOf(a.appView).getLastLoadedUrl());

        String js = call(a, "getSearchResult", "[]");
        // The reply must be a success callback for getSearchResult1 carrying the answers as JSON.
        assertTrue(js, js.startsWith("javascript:cordova.callbackFromNative(\"getSearchResult1\",true,1,"));
        assertTrue(js, js.contains("\"machine_answers\":[") && js.contains("1+1=?") && js.contains("没有讲解的答案"));
        assertTrue(js, js.contains("\"image_id\":\"img-1\""));
        assertTrue(js, js.contains("\"timestamp\":\"" + TimeUtils2.formatDate(1700000000000L) + "\""));   // the question's date
        // The fetch stores both answers, one cache row, and moves the upload row on to status 4.
        assertEquals(2, count(Answer.Columns.URI, "image_id = ?", "img-1"));
        assertEquals(1, count(com.calsazo.education.model.ImageCache.Columns.URI, "image_uuid = ?", "img-1"));
        assertEquals(1, count(UploadFiles.Columns.URI, "imgId = ? and status = 4", "img-1"));
    }

    @Test
    public void anExerciseBooksQuestionShowsItsAnswer() throws Exception {
        login("13800000001");
        Intent intent = new Intent(context, ResultActivity.class).putExtra("fromExerciseBook", true)
                .putExtra("teacher_id", "t1").putExtra("question_id", "q1002").putExtra("exercises_id", "b1");
        ResultActivity a = start(ResultActivity.class, intent).get();
        assertEquals("file:///android_asset/www/exercise.html", shadowOf(a.appView).getLastLoadedUrl());
        String js = call(a, "getSearchResult", "[]");
        assertTrue(js, js.contains("解方程：2x + 5 = 13") && js.contains("\"exercisesId\":\"b1\"") && js.contains("\"status\":1"));
        StubServer.stop();   // the detail cannot be fetched: the page is told so
        try {
            assertTrue(call(a, "getSearchResult", "[]").contains("\"getSearchResult1\",false"));
        } finally {
            // Restarted in finally, so later tests have the server even when the assertion fails.
            StubServer.start();
        }
    }

    @Test
    public void theAnswerChosenIsKeptAndReportedOnLeaving() throws Exception {
        login("13800000001");
        ActivityController<ResultActivity> c = openAnswers();
        call(c.get(), "getSearchResult", "[]");
        call(c.get(), "onAnswerIndex", "[1]");
        // The index is zero-based: 1 picks the second answer, q2, and is stored for the image.
        assertEquals(1, AnswerIndexDao.getIndex(context, "img-1"));
        assertEquals(1, count(UnReadModel.Columns.URI, "image_id = ? and cache_index = 1", "img-1"));

        // Destroying the screen reports the chosen answer; index 1 stands for q2.
        c.pause().stop().destroy();
        idleUntil(() -> "q2".equals(server().help.chosen.get("img-1")), 5000);
    }

    @Test
    public void theTeacherRequestCarriesWhatTheAnswerSays() throws Exception {
        login("13800000001");
        ResultActivity a = openAnswers().get();
        String js = call(a, "getSearchResult", "[]");
        assertTrue(js, js.contains("\"questionId\":\"q1\",\"image_id\":\"img-1\",\"audio_status\":3,\"audio\""));   // explained
        assertTrue(js, js.contains("\"questionId\":\"q2\",\"image_id\":\"img-1\",\"audio_status\":0}"));
        // The page sends whether audio_status equals 1, and whether an audio entry exists, as
        // requestTeacher's second and third arguments.
        assertTrue(read("www/index.html").contains("[[currentQuestionId()], currentAnswer().audio_status == 1, !!currentAnswer().audio]"));

        call(a, "onAnswerIndex", "[1]");   // the page's tab 答案2
        call(a, "requestTeacher", "[[\"q2\"],false,false]");   // the page's call for q2
        Intent request = shadowOf(a).getNextStartedActivity();
        RequestTeacherChoiceActivity choice = start(RequestTeacherChoiceActivity.class, request).get();
        // While the question has not been requested, the random-teacher row can be tapped.
        assertTrue(choice.findViewById(R.id.layout_select_random_teacher).hasOnClickListeners());

        // the random request sent: q2 (answer 2) is marked requested, and the page's next request says so
        choice.findViewById(R.id.layout_select_random_teacher).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        idleUntil(choice::isFinishing, 5000);
        // The test returns the choice screen's result code by hand, so ResultActivity sees the
        // request as sent.
        shadowOf(a).receiveResult(request, shadowOf(choice).getResultCode(), null);
        assertEquals(2, AudioDao.getRequestAudioStatus(context, "img-1"));
        // The next fetch reports audio_status 1 for q2, so the page can see that a teacher was
        // already asked.
        assertTrue(call(a, "getSearchResult", "[]").contains("\"questionId\":\"q2\",\"image_id\":\"img-1\",\"audio_status\":1}"));
        call(a, "requestTeacher", "[[\"q2\"],false,false]");
        RequestTeacherChoiceActivity again = start(RequestTeacherChoiceActivity.class, shadowOf(a).getNextStartedActivity()).get();
        assertEquals("已经请求过老师讲解", ((TextView) again.findViewById(R.id.tv_select_random_teacher_hint)).getText().toString());
        // A second request screen shows the already-requested hint, and its random row takes no
        // taps.
        assertFalse(again.findViewById(R.id.layout_select_random_teacher).hasOnClickListeners());
    }

    @Test
    public void thePageCallsReachTheirScreens() throws Exception {
        login("13800000001");
        ResultActivity a = openAnswers().get();
        call(a, "getSearchResult", "[]");

        Thread.sleep(900); // past the app's repeated-tap guard
        call(a, "showImage", "[]");
        assertEquals(ShowImageActivity.class.getName(), startedClass(a));
        call(a, "askForHelp", "[]");
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(SendHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("img-1", help.getStringExtra("image_id"));
        call(a, "requestTeacher", "[[\"q1\"],true,false]");
        Intent teacher = shadowOf(a).getNextStartedActivity();
        assertEquals(RequestTeacherChoiceActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("q1", teacher.getStringExtra("question_id"));
        call(a, "onPlayAudioEvaluate", "[\"a1\"]");
        assertEquals(EvaluateAudioActivity.class.getName(), startedClass(a));

        // a help request sent comes back as result 90: the page hears helpSuccess
        shadowOf(a).receiveResult(help, 90, new Intent().putExtra("image_id", "img-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(a.appView).getLastLoadedUrl().contains("helpSuccess"));

        // An unauthorized report from the page sends the user to the mobile login screen.
        call(a, "onUnauthorized", "[401,-3]");
        assertEquals("com.calsazo.education.LoginActivity_InputMobile", startedClass(a));
    }

    @Test
    public void aGuestAskingForHelpIsSentToLogIn() throws Exception {
        // No login here, so askForHelp goes to login instead of the help screen.
        ResultActivity a = openAnswers().get();
        call(a, "getSearchResult", "[]");
        call(a, "askForHelp", "[]");
        assertEquals("com.calsazo.education.LoginActivity_InputMobile", startedClass(a));
    }

    @Test
    public void theOtherPageCallsReachTheirScreens() throws Exception {
        login("13800000001");
        ResultActivity a = openAnswers().get();
        call(a, "getSearchResult", "[]");
        call(a, "shareQuestion", "[]");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // 短信: the contact picked gets the SMS
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid)).performItemClick(null, 5, 5);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picked contact is id 2, whose number FakeContacts supplies; the app opens an smsto:
        // intent for that number.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
        assertEquals("smsto:13900000009", shadowOf(a).getNextStartedActivity().getDataString());
        call(a, "openTeacherDetail", "[\"t1\",\"o1\",1,-1]");
        Intent teacher = shadowOf(a).getNextStartedActivity();
        assertEquals(InteractionStudyDetailActivity.class.getName(), teacher.getComponent().getClassName());
        // The teacher detail carries the current answer's question id, q1, which the page's
        // arguments do not name.
        assertEquals("q1", teacher.getStringExtra("question_id"));

        // the books that hold the answer's explanation, listed on their own screen
        server().teachers().books().get("b2").audios.add("a1");
        // Book b2 now holds a1, so the lookup this call starts finds one book for q1.
        call(a, "showAudioResult", "[[{\"id\":\"a1\",\"type\":1}],0]");
        // Waits for the lookup to fill the map from question to books.
        idleUntil(() -> a.audioExerciseMap.containsKey("q1"), 5000);
        Thread.sleep(900); // past the app's repeated-tap guard
        call(a, "openOwnedExerciseBook", "[\"q1\"]");
        Intent owned = shadowOf(a).getNextStartedActivity();
        assertEquals(AudioOwnedExerciseBookActivity.class.getName(), owned.getComponent().getClassName());
        AudioOwnedExerciseBookActivity books = start(AudioOwnedExerciseBookActivity.class, owned).get();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter list = ((PullToRefreshListView) books.findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter();
        // Exactly one data row is left once the pull-to-refresh list's header and footer rows are
        // taken away.
        assertEquals(1, list.getCount() - ((HeaderViewListAdapter) list).getHeadersCount() - ((HeaderViewListAdapter) list).getFootersCount());
        android.view.View row = list.getView(((HeaderViewListAdapter) list).getHeadersCount(), null, null);
        assertEquals("音频讲解", ((TextView) row.findViewById(R.id.tv_audio_book_rating)).getText().toString());   // its kind, not a rating
    }

    @Test
    public void anExplanationRatedFromThePageMarksItsAnswer() throws Exception {
        login("13800000001");
        ResultActivity a = openAnswers().get();
        call(a, "getSearchResult", "[]");
        call(a, "onPlayAudioEvaluate", "[\"a1\"]");
        EvaluateAudioActivity rate = start(EvaluateAudioActivity.class, shadowOf(a).getNextStartedActivity()).get();
        ((EditText) rate.findViewById(R.id.evaluate_content)).setText("讲得很清楚");
        rate.findViewById(R.id.evaluate_confirm).performClick();
        idleUntil(() -> shadowOf(a.appView).getLastLoadedUrl().contains("evaluateSuccess"), 5000);
        // The rating marks the answer row as commented, and the server's newest comment names a1.
        assertEquals(1, count(Answer.Columns.URI, "image_id = ? and audio_has_comment = 1", "img-1"));
        List<Comment> comments = server().teachers().comments();
        assertEquals("a1", comments.get(comments.size() - 1).exercisesId);
    }

    @Test
    public void aCorrectionIsSentOnceConfirmed() throws Exception {
        login("13800000001");
        ResultActivity a = openAnswers().get();
        call(a, "getSearchResult", "[]");
        // The count is taken before the dialog, so the test can find the one new feedback entry.
        int before = server().feedback().size();
        call(a, "showCorrectionDialog", "[]");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        idleUntil(() -> server().feedback().size() == before + 1, 5000);
        assertTrue(server().feedback().get(before).toString().contains("img-1"));
    }

    @Test
    public void buyingAnExplanationChecksWhatIsPaid() throws Exception {
        login("13800000001");
        ResultActivity a = openAnswers().get();
        call(a, "getSearchResult", "[]");
        call(a, "handleBuyAudio", "[\"a1\",1,true,30]");
        // An unpaid explanation opens a purchase dialog instead of playing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);

        server().teachers().purchases("10001").add("a2");
        Thread.sleep(1100);
        // a2 is already in the user's purchases, so this call sends audioPaid to the page without
        // asking. The sleep before it gets past the repeated-tap guard.
        call(a, "handleBuyAudio", "[\"a2\",1,true,30]");
        idleUntil(() -> shadowOf(a.appView).getLastLoadedUrl().contains("audioPaid"), 5000);
    }

    @Test
    public void theCourseAndPhotoCallsReachThePageAndTheHistory() throws Exception {
        login("13800000001");
        // The home screen is started first, so the history list exists to be refreshed below.
        startHome();
        ResultActivity a = openAnswers().get();
        call(a, "getSearchResult", "[]");
        // sends is used because the course reply may be followed by other scripts before the
        // looper empties.
        assertTrue(sends(a, "notifyCourse", "[1]", "requestCourseSucc({\"index\":1,\"hasQuest\":true});"));

        // the photo did not show: the history under the page asks for the list again
        call(a, "refreshImage", "[]");
        idleUntil(() -> server().requests().stream().anyMatch(r -> r.contains("/api/question/list_v2")), 5000);
    }

    @Test
    public void aBoardFromThePageIsDownloadedOnceAndOpened() throws Exception {
        login("13800000001");
        ResultActivity a = openAnswers().get();
        call(a, "getSearchResult", "[]");
        // the answer's board and its files, as the app lists the answer's media for the page (updateMedia)
        server().questions.byImageId.get("img-1").answers.get(0).getAsJsonObject()
                .add("board", JsonParser.parseString("{\"id\":\"wb1\",\"gold\":30}"));
        // A board is added to the first answer on the server, and notifyCurrentPay makes the app
        // list the answer's media again.
        a.notifyCurrentPay();
        idleUntil(() -> shadowOf(a.appView).getLastLoadedUrl().contains("updateMedia"), 5000);
        String sent = shadowOf(a.appView).getLastLoadedUrl();
        // The script's JSON argument is cut from the first "[{" to the last "}]"; entry 1 of
        // result is the board, expected with type 2.
        com.google.gson.JsonObject listed = JsonParser.parseString(sent.substring(sent.indexOf("[{") + 1, sent.lastIndexOf("}]") + 1))
                .getAsJsonObject().getAsJsonArray("result").get(1).getAsJsonObject();
        assertEquals(2, listed.get("type").getAsInt());
        // The board's downloads are wrapped as the one argument of a JSON array.
        String board = "[" + listed.get("downloads") + "]";
        call(a, "downloadWhiteboard", board);
        // Allows 10 seconds, longer than elsewhere, since the board's files are downloaded first.
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WhiteBoardActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(0x5b, open.requestCode);
        // The index extra names the downloaded file, which must not be empty.
        assertTrue(new File(open.intent.getStringExtra("index")).length() > 0);

        long asked = server().requests().stream().filter(r -> r.contains("/wb/wb1/")).count();
        call(a, "downloadWhiteboard", board);
        assertEquals(WhiteBoardActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A second open adds no /wb/wb1/ requests, so the files already downloaded are reused.
        assertEquals(asked, server().requests().stream().filter(r -> r.contains("/wb/wb1/")).count());
    }

    @Test
    public void aBookOnItsPageIsBoughtWithTheBalance() throws Exception {
        login("13800000001");
        Intent intent = new Intent(context, ResultActivity.class).putExtra("fromExerciseBook", true)
                .putExtra("teacher_id", "t1").putExtra("question_id", "q1").putExtra("exercises_id", "b1").putExtra("price", "1900");
        ResultActivity a = start(ResultActivity.class, intent).get();
        assertEquals("file:///android_asset/www/exercise.html", shadowOf(a.appView).getLastLoadedUrl());
        call(a, "buyExercise", "[]");
        // The first dialog is the purchase confirmation.
        confirm(null);
        idleUntil(() -> shadowOf(a.appView).getLastLoadedUrl().contains("exercisePaid"), 5000);
        assertTrue(server().teachers().purchases("10001").contains("b1"));
        // The test expects a price extra of 1900 to cost 190 of the 500 gold.
        assertEquals(500 - 190, server().teachers().gold("10001"));
    }

    @Test
    public void aBoardOnTheAnswerPageIsBoughtWithTheBalance() throws Exception {
        login("13800000001");
        ResultActivity a = openAnswers().get();
        call(a, "getSearchResult", "[]");
        idleUntil(() -> AppPrefs.getTotalGold(context) == 50, 5000);   // the page fetched the balance: 500 gold, 50元
        server().learnTalks.talks().removeIf(t -> "wb1".equals(t.teacherOfferId));   // a board of no lecture of his
        call(a, "payForMedia", "[\"wb1\",2,true,30]");
        Dialog ask = confirm(null);
        // payForMedia's last argument, 30, appears as 3元 in the message, next to the 50元 balance.
        assertTrue(((TextView) ask.findViewById(R.id.confirm_message)).getText().toString().contains("消费3元(钱包余额50元)"));
        // A second dialog follows the first and is confirmed too before payment.
        confirm(ask);
        idleUntil(() -> shadowOf(a.appView).getLastLoadedUrl().contains("boardPaid"), 5000);
        assertTrue(server().teachers().purchases("10001").contains("wb1"));
        assertEquals(500 - 30, server().teachers().gold("10001")); // the board's price, 3 yuan
        AudioWalletActivity wallet = start(AudioWalletActivity.class, new Intent(context, AudioWalletActivity.class)).get();
        // The wallet's newest record is the board purchase, at -3.0元.
        idleUntil(() -> walletRows(wallet.getWindow().getDecorView()).startsWith("购买板书 -3.0元"), 5000);

        Dialog before = ShadowDialog.getLatestDialog();
        call(a, "buyBoard", "[1]");
        // buyBoard opens a new dialog even after the board was paid.
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anExplanationIsRefusedWhenTheBalanceIsShort() throws Exception {
        login("13800000001");
        // Only 5 gold, too little for the explanation priced in the call below.
        server().teachers().setGold("10001", 5);
        ResultActivity a = openAnswers().get();
        String js = call(a, "getSearchResult", "[]");
        assertTrue(js, js.contains("\"audio\":{\"id\":\"a1\""));   // the page offers the first answer's explanation
        // The balance request must have gone out before the purchase, so the app checks against 5
        // gold.
        idleUntil(() -> server().requests().stream().anyMatch(r -> r.contains("student_total_gold")), 5000);
        call(a, "handleBuyAudio", "[\"a1\",1,false,10]");
        Dialog ask = confirm(null);
        idleUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals("目前的余额不足，请先充值",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message)).getText().toString());
        // The refusal leaves the server's gold unchanged.
        assertEquals(5, server().teachers().gold("10001"));
    }

    @Test
    public void thePageRendersTheBridgeAnswerAndCallsBack() throws Exception {
        for (String page : new String[] {"www/index.html", "www/exercise.html", "www/interactive.html"}) {
            // Each page loads result.js, which holds the bridge code checked below.
            assertTrue(page, read(page).contains("result.js"));
        }
        String script = read("www/result.js");
        // The page sends its arguments as one JSON string, the fourth String parameter that exec
        // takes.
        assertTrue(script.contains("_cordovaNative.exec(service, action, id, JSON.stringify(args || []))"));
        assertTrue(script.contains("app(\"getSearchResult\", [], render)"));
        assertTrue(script.contains("machine_answers") && script.contains("app(\"onAnswerIndex\", [n])"));
        assertTrue(script.contains("callbackFromNative"));
        for (String action : new String[] {"handleBuyAudio", "payForMedia", "buyBoard", "downloadWhiteboard", "onPlayAudioEvaluate", "showAudioResult"}) {
            assertTrue(action, script.contains("app(\"" + action + "\""));   // a control of the page calls it
        }
    }

    private String read(String asset) throws Exception {
        try (InputStream in = context.getAssets().open(asset); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole stream one token; an empty asset has no token, and
            // next() throws NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
