/*
 * Opens a post's detail screen with the intent a board row would send, then works its input bar,
 * title menu and reply list. Results are checked on the server's circle and help data and on the
 * CircleModel rows in the content provider, which the screen fills after each server reply. A
 * reply with a picture can be sent only after the picture has uploaded, so sending is a two-step
 * sequence. One test logs in as a second user to check that the post's author sees the reply as a
 * message.
 */
package com.calsazo.education.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.PopupWindow;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.CircleDetailActivity;
import com.calsazo.education.MessageListActivity;
import com.calsazo.education.model.CircleModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.HelpData;

/** A post's detail with its replies; reply, delete one's reply, report a post. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest extends CircleTest {

    /** As a row of the board opens it (CircleCursorAdapter.openDetail). */
    private CircleDetailActivity open(String topicId) {
        Intent intent = new Intent(context, CircleDetailActivity.class).putExtra("topic_id", topicId)
                .putExtra("keyboard", false).putExtra("fromNotification", true);
        // setup runs the full creation cycle up to resume, after which the screen loads post 1 or
        // 2 by topic_id.
        CircleDetailActivity a = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        // The tests use inputView straight after opening, so opening waits until the screen has
        // built it.
        idleUntil(() -> a.inputView != null, 5000);
        return a;
    }

    private int storedReplies(String topicId) {
        // Counts the locally stored replies to the post, meaning CircleModel rows with status 4
        // whose replyId is the post's id; the cursor is closed once the count is read.
        Cursor c = context.getContentResolver().query(CircleModel.Columns.URI, null, "status = ? AND replyId = ?",
                new String[]{"4", topicId}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void aReplyIsPostedListedAndDeletedByItsAuthor() throws Exception {
        logIn("10001");
        CircleDetailActivity a = open("1");
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(texts(list.getEmptyView()).contains("今天的数学作业谁会做第三题？"));
        assertTrue(list.getEmptyView().isShown());   // no replies yet: the post's body stands in the list's place

        a.inputView.editText.setText("第三题用勾股定理");
        // The image button asks for a picture for a result; the test answers with a real 100x80
        // JPEG in the cache directory, which the screen then uploads.
        a.findViewById(R.id.input_image_button).performClick();   // with a picture from the gallery
        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        a.findViewById(R.id.input_send).performClick();   // not before the picture is on the server
        // The first send is refused with the upload toast, and the send is repeated only once
        // imageUrl is set.
        assertEquals("图片上传中，请稍候", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> a.inputView.imageUrl != null, 5000);
        a.findViewById(R.id.input_send).performClick();
        // The server's reply and the locally stored row arrive separately, so each one is waited
        // for on its own.
        idleUntil(() -> server().circle.replies.size() == 1, 5000);
        idleUntil(() -> storedReplies("1") == 1, 5000);
        assertEquals(1, server().circle.topics.get("1").replyCount);
        assertTrue(server().circle.replies.values().iterator().next().image_url.startsWith("http"));   // the uploaded picture

        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        // Tapping one's own reply at row 0 opens a delete confirmation, and its right button
        // removes the reply from the server and then from local storage.
        tap(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        idleUntil(() -> server().circle.replies.isEmpty(), 5000);
        idleUntil(() -> storedReplies("1") == 0, 5000);
    }

    @Test
    public void aReplyToSomeonesPostIsListedInTheirCircleMessages() {
        logIn("10001");
        CircleDetailActivity a = open("1");
        a.inputView.editText.setText("第三题用勾股定理");
        a.findViewById(R.id.input_send).performClick();
        idleUntil(() -> server().help.messages.size() == 1, 5000);   // the server records the reply, then its message
        HelpData.Message m = server().help.messages.get(0);
        // The message is addressed to 10002, the post's author, in section 3, and stays unread
        // until that user opens the list.
        assertEquals("10002", m.to);
        assertEquals(3, m.section);
        assertFalse(m.read);

        logIn("10002");
        // Opening section 3 as 10002 lists the reply text and marks the server's message as read.
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(context, MessageListActivity.class).putExtra("section", 3)).setup().get();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.message_list)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 1, 5000);
        assertTrue(texts(rows(list).getView(0, null, list)).contains("第三题用勾股定理"));
        assertTrue(m.read);
    }

    @Test
    public void anotherStudentsPostIsReportedWithAReason() {
        logIn("10001");
        CircleDetailActivity a = open("2");
        // The title bar's right button opens a popup menu whose first item starts the report.
        a.mRightBtn.performClick();
        PopupWindow menu = latestPopup();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.action_lv);
        items.performItemClick(null, 0, 0);
        // The reason dialog can come up after a delay, so the wait checks that a dialog exists and
        // that it holds the reason list.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv) != null, 5000);
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
        // The reason at position 1 is stored as report_type 2, one more than its position.
        reasons.performItemClick(null, 1, 1);
        idleUntil(() -> server().circle.reports.size() == 1, 5000);
        assertEquals("2", server().circle.reports.get(0).topic_id);
        assertEquals(2, server().circle.reports.get(0).report_type);
    }
}
