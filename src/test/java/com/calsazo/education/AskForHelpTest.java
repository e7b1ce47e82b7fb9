/*
 * Robolectric tests that drive the help flow end to end against a stub server reached through the
 * HelpFlowBase helpers. Each test seeds topics and replies on the stub, logs in by phone number,
 * starts an activity, clicks its views, then polls with idleUntil until the asynchronous loads
 * settle. It then checks both the screen and what the stub recorded: topics, messages and scores.
 * Grade and subject choices come from the "grade_subject" shared preferences, which most tests
 * write directly and one fills by syncing from the server. Intents captured through the shadows
 * are handed to the next activity to follow each navigation step.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.account.data.UserInfoStore;
import com.calsazo.education.api.GradeSubjectSync;
import com.calsazo.education.api.TopicApi;
import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.xmpp.PushService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stub.server.HelpData;
import stub.server.Reply;

/** Asking others for help, my asks and answers, topic and answer detail, messages. */
@RunWith(RobolectricTestRunner.class)
public class AskForHelpTest extends HelpFlowBase {

    /**
     * Seeds "grade_subject" as a count plus an indexed id and name per item, so the dialog shows
     * fixed items: grade index 1 is 初二 with id "8" and subject index 1 is 数学 with id "2", the
     * positions pickAndSend clicks. commit() writes synchronously, so the values exist before the
     * activity starts and reads them.
     */
    private SendHelpActivity openSendHelp(String imageId) {
        context.getSharedPreferences("grade_subject", 0).edit()
                .putInt("grade_count", 2).putString("gradeItem_id0", "1").putString("gradeItem_name0", "小学")
                .putString("gradeItem_id1", "8").putString("gradeItem_name1", "初二")
                .putInt("subject_name_count", 3).putString("subject_id0", "1").putString("subject_name0", "语文")
                .putString("subject_id1", "2").putString("subject_name1", "数学")
                .putString("subject_id2", "3").putString("subject_name2", "英语").commit();
        return startSendHelp(imageId);
    }

    /**
     * Inserts an image cache row with is_ask 0 for this image id, so a later check can see the
     * send change it to 1. The url and id extras are what the created topic is expected to carry.
     */
    private SendHelpActivity startSendHelp(String imageId) {
        ContentValues row = new ContentValues();
        row.put("image_uuid", imageId);
        row.put("is_ask", 0);
        context.getContentResolver().insert(ImageCache.Columns.URI, row);
        Intent intent = new Intent(context, SendHelpActivity.class);
        intent.putExtra("image_url", "http://webapi.study.example:3000/upload/photo.jpg");
        intent.putExtra("image_id", imageId);
        return start(SendHelpActivity.class, intent).get();
    }

    /** Picks 初二 数学 in the grade and subject dialog, types the description and sends. */
    private void pickAndSend(SendHelpActivity a) {
        // Clicking the selector opens the dialog, whose views are then reached through the
        // activity's dialogView field; the item positions match the order written in openSendHelp.
        a.findViewById(R.id.layout_select_object).performClick();
        ((GridView) a.dialogView.findViewById(R.id.gridview_grade)).performItemClick(null, 1, 1);
        ((GridView) a.dialogView.findViewById(R.id.gridview_science)).performItemClick(null, 1, 1);
        // Confirming writes the chosen grade and subject back into the label as "grade subject",
        // which the next line checks.
        a.dialogView.findViewById(R.id.button_affirm).performClick();
        assertEquals("初二 数学", ((TextView) a.findViewById(R.id.textview_select_object)).getText().toString());
        ((EditText) a.findViewById(R.id.content_discription)).setText("这道题怎么做");
        a.findViewById(R.id.send_help).performClick();
        // Sending is asynchronous, so this polls for up to 5000 ms until the stub server has
        // stored a topic.
        idleUntil(() -> !server().help.topics.isEmpty(), 5000);
    }

    /**
     * Unlike the other tests, the grade and subject lists here come from the server. The profile
     * is stored by serialising the login reply with Reply.GSON and parsing it back as UserInfo.
     */
    @Test
    public void theServersGradesPreselectTheUsersGradeInTheProfileAndTheHelpRequest() {
        // the stored profile as the login screens leave it: 初二
        UserInfoStore.save(context, new Gson().fromJson(Reply.GSON.toJson(login("13800000001")), UserInfo.class));
        // GradeSubjectSync receives the fetched lists and writes them into "grade_subject"; the
        // wait below ends only once both lists are stored with the counts this test expects, 7
        // grades and 4 subjects.
        TopicApi topics = new TopicApi(context);
        topics.setListener(new GradeSubjectSync(context));
        topics.fetchGradeList();
        topics.fetchSubjectList();
        SharedPreferences prefs = context.getSharedPreferences("grade_subject", 0);
        idleUntil(() -> prefs.getInt("grade_count", 0) == 7 && prefs.getInt("subject_name_count", 0) == 4, 5000);

        PersonalDetailActivity detail = start(PersonalDetailActivity.class, new Intent(context, PersonalDetailActivity.class)
                .putExtra("userInfo", AppPrefs.getCurrentUser(context))).get();
        // The grade row is polled for because it may not be present until the detail screen has
        // loaded.
        idleUntil(() -> detail.findViewById(R.id.grade_rl) != null, 5000);
        detail.findViewById(R.id.grade_rl).performClick();
        // The grade dialog's checked item must be the grade from the stored profile, 初二.
        ListView grades = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.grade_dialog_list);
        assertEquals("初二", grades.getItemAtPosition(grades.getCheckedItemPosition()));

        // Only a subject is clicked here, never a grade, so 初二 in the label comes from
        // preselection. The topic's grade "8" is that grade's id from the synced list.
        SendHelpActivity a = startSendHelp("img-2");
        a.findViewById(R.id.layout_select_object).performClick();
        ((GridView) a.dialogView.findViewById(R.id.gridview_science)).performItemClick(null, 3, 3);
        a.dialogView.findViewById(R.id.button_affirm).performClick();
        assertEquals("初二 物理", ((TextView) a.findViewById(R.id.textview_select_object)).getText().toString());
        ((EditText) a.findViewById(R.id.content_discription)).setText("受力分析");
        a.findViewById(R.id.send_help).performClick();
        idleUntil(() -> !server().help.topics.isEmpty(), 5000);
        assertEquals("8", server().help.topics.values().iterator().next().grade);
    }

    /**
     * Reads column 0 of the first cached row for the image id, that is, the row startSendHelp
     * inserted; the cursor is closed before returning.
     */
    private int isAsk(String imageId) {
        Cursor c = context.getContentResolver().query(ImageCache.Columns.URI, new String[] {"is_ask"},
                "image_uuid = ?", new String[] {imageId}, null);
        c.moveToFirst();
        int v = c.getInt(0);
        c.close();
        return v;
    }

    @Test
    public void askForHelpCreatesTheTopicMarksThePhotoAndOpensMyAsks() {
        // The first send comes before any grade or subject is picked, so it must be refused with a
        // toast.
        login("13800000001");
        SendHelpActivity a = openSendHelp("img-1");
        a.findViewById(R.id.send_help).performClick();
        assertEquals("请选择年级和科目", ShadowToast.getTextOfLatestToast());

        pickAndSend(a);
        // The single stored topic must carry the logged-in user's id 10001, the picked ids "8" and
        // "2", the description, and the image extras given in startSendHelp.
        HelpData.Topic t = server().help.topics.values().iterator().next();
        assertEquals("10001", t.author_id);
        assertEquals("这道题怎么做", t.content);
        assertEquals("8", t.grade);
        assertEquals("2", t.subject);
        assertEquals("img-1", t.image_id);
        assertEquals("http://webapi.study.example:3000/upload/photo.jpg", t.image_url);
        // Marking the photo as asked follows the server's reply, so it is polled rather than read
        // once.
        idleUntil(() -> isAsk("img-1") == 1, 2000);
        assertEquals(MyAskListActivity.class.getName(), startedClass(a));
    }

    /**
     * Returns the row adapter of the ListView wrapped by a pull-to-refresh list, through the base
     * class's rows().
     */
    private static ListAdapter listOf(Activity a, int id) {
        return rows(((PullToRefreshListView) a.findViewById(id)).getRefreshableView());
    }

    @Test
    public void myAsksAndMyAnswersListTheTopicsAndOpenTheirDetail() {
        // Both topics belong to user 10001, t1 at time 1000 and t2 at 2000; row 0 reads t2's
        // content, so the list shows the newer one first.
        topic("t1", "10001", "二次函数怎么解", 1000);
        topic("t2", "10001", "这个单词什么意思", 2000);
        reply("r1", "t1", "10002", "先配方");
        login("13800000001");
        MyAskListActivity asks = start(MyAskListActivity.class, new Intent(context, MyAskListActivity.class)).get();
        idleUntil(() -> listOf(asks, R.id.answer_earn_list).getCount() == 2, 5000);
        Cursor first = (Cursor) listOf(asks, R.id.answer_earn_list).getItem(0);
        assertEquals("这个单词什么意思", first.getString(first.getColumnIndex("content")));
        PullToRefreshListView list = (PullToRefreshListView) asks.findViewById(R.id.answer_earn_list);
        list.getRefreshableView().performItemClick(null, 2, 1);   // position 2: the second row under the list's header
        Intent detail = shadowOf(asks).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The asker is opening their own topic, so author is passed as "true".
        assertEquals("t1", detail.getStringExtra("_id"));
        assertEquals("true", detail.getStringExtra("author"));

        // User 10002 wrote the only reply, so their answers list holds one row and its layout is
        // visible.
        login("13800000002");
        MyAnswerListActivity answers = start(MyAnswerListActivity.class, new Intent(context, MyAnswerListActivity.class)).get();
        idleUntil(() -> listOf(answers, R.id.answer_earn_list).getCount() == 1, 5000);
        assertEquals(View.VISIBLE, answers.answerListLayout.getVisibility());
    }

    @Test
    public void anEmptyListShowsItsHostsEmptyLayoutAlone() {
        // Nothing is seeded, so the answers list stays empty. Only the empty layout shows, and
        // nothing is started until the button is pressed.
        login("13800000002");
        MyAnswerListActivity answers = start(MyAnswerListActivity.class, new Intent(context, MyAnswerListActivity.class)).get();
        idleUntil(() -> answers.emptyLayout.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, answers.answerListLayout.getVisibility());
        assertNull(shadowOf(answers).getNextStartedActivity());
        answers.answerNowButton.performClick();
        assertEquals(AnswerEarnScoresActivity.class.getName(), startedClass(answers));
    }

    @Test
    public void theAnswerToEarnListFollowsTheFilter() throws Exception {
        // The grades are 8, 10 and 10. t3 is stamped with the current time so it counts as just
        // asked, while the two older topics do not.
        topic("t1", "10002", "二次函数怎么解", 1000).grade = "8";
        topic("t2", "10002", "这个单词什么意思", 2000).grade = "10";
        topic("t3", "10002", "刚发的求助", System.currentTimeMillis()).grade = "10";
        context.getSharedPreferences("grade_subject", 0).edit().putInt("grade_count", 2)
                .putString("gradeItem_id0", "8").putString("gradeItem_name0", "初二")
                .putString("gradeItem_id1", "10").putString("gradeItem_name1", "高一").commit();
        login("13800000001");
        AnswerEarnScoresActivity scores = start(AnswerEarnScoresActivity.class, new Intent(context, AnswerEarnScoresActivity.class)).get();
        // User 10001 sees all three topics by 10002 before any filter is applied.
        idleUntil(() -> listOf(scores, R.id.answer_earn_list).getCount() == 3, 5000);

        scores.mRightInnerBtn.performClick();
        // The filter screen is started for a result; the test starts it from the captured intent
        // and later hands its result code and intent back through receiveResult.
        ShadowActivity.IntentForResult toFilter = shadowOf(scores).getNextStartedActivityForResult();
        GradeSubjectActivity filter = start(GradeSubjectActivity.class, toFilter.intent).get();
        ((GridView) filter.findViewById(R.id.gridview_grade)).performItemClick(null, 2, 2); // 高一
        filter.findViewById(R.id.linerlayout_answer).performClick();   // 长时间未回答 积分更多: not the one just asked
        Thread.sleep(900); // past AppUtils.isFastClick's window
        filter.findViewById(R.id.btn_ok).performClick();
        shadowOf(scores).receiveResult(toFilter.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only t2 passes both choices: grade 10, and not asked just now, which rules out t3.
        idleUntil(() -> listOf(scores, R.id.answer_earn_list).getCount() == 1, 5000);
        Cursor row = (Cursor) listOf(scores, R.id.answer_earn_list).getItem(0);
        assertEquals("这个单词什么意思", row.getString(row.getColumnIndex("content")));
    }

    @Test
    public void theAnswerToEarnListCountsTheUsersAnswerOnReturn() {
        topic("t1", "10002", "二次函数怎么解", 1000);
        login("13800000001");
        AnswerEarnScoresActivity scores = start(AnswerEarnScoresActivity.class, new Intent(context, AnswerEarnScoresActivity.class)).get();
        idleUntil(() -> listOf(scores, R.id.answer_earn_list).getCount() == 1, 5000);
        tap(((PullToRefreshListView) scores.findViewById(R.id.answer_earn_list)).getRefreshableView(), 0);
        ShadowActivity.IntentForResult toTopic = shadowOf(scores).getNextStartedActivityForResult();
        // The reply is added to the stub while the user is on the topic screen. Returning with
        // RESULT_CANCELED must still reload the row, so reply_count becomes "1".
        reply("r1", "t1", "10001", "先配方");   // the user answers there and comes back
        shadowOf(scores).receiveResult(toTopic.intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> {
            Cursor row = (Cursor) listOf(scores, R.id.answer_earn_list).getItem(0);
            return "1".equals(row.getString(row.getColumnIndex("reply_count")));
        }, 5000);
    }

    @Test
    public void othersAnswerATopicAndTheAskerIsTold() throws Exception {
        topic("t1", "10001", "二次函数怎么解", 1000);
        reply("r1", "t1", "10002", "先配方");
        // The asker's session must be registered for pushes before the reply is sent. The wait
        // below needs both a stored JID and a device on the stub, for up to 15000 ms.
        login("13800000001");   // the asker's phone binds itself and listens for pushes
        startHome();
        runStartedServices();
        idleUntil(() -> !AppPrefs.getUserJid(context).isEmpty() && !server().devices().isEmpty(), 15000);
        // The notification count for id 10041 is reset, so the later wait for 1 counts only the
        // push caused by this test's reply.
        PushService.setNotifyCount(10041, 0);
        // The second login switches to user 10002, who answers t1 as a non-author.
        login("13800000002");
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra("_id", "t1");
        intent.putExtra("author", "false");
        SubjectDetailActivity a = start(SubjectDetailActivity.class, intent).get();
        idleUntil(() -> listOf(a, R.id.subject_detail_list).getCount() == 1, 5000);
        assertEquals("二次函数怎么解", ((TextView) a.findViewById(R.id.subject_detail_content)).getText().toString());
        View reply = a.detailFragment.adapter.getView(0, null, null);   // a reply row reads no 个回答
        assertEquals("", ((TextView) reply.findViewById(R.id.item_reply_unit)).getText().toString());

        ((EditText) a.findViewById(R.id.input_edit)).setText("也可以用公式法");
        ((Button) a.findViewById(R.id.input_send)).performClick();
        // After sending, the list holds two replies, and the stub has recorded a NEW_REPLY message
        // addressed to the author 10001.
        idleUntil(() -> listOf(a, R.id.subject_detail_list).getCount() == 2, 5000);
        HelpData.Message m = server().help.messages.get(0);
        assertEquals("10001", m.to);
        assertEquals(HelpData.NEW_REPLY, m.type);
        assertEquals("也可以用公式法", m.reply_text);
        // The push raises notification 10041, whose content intent carries type "competion" and
        // the message's contentid as topicId.
        idleUntil(() -> PushService.getNotifyCount(10041) == 1, 10000);
        NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(10041).contentIntent).getSavedIntent();
        assertEquals("competion", tap.getStringExtra("type"));
        assertEquals(m.contentid, tap.getStringExtra("topicId"));
    }

    @Test
    public void theAskerAcceptsAnAnswerAndTheAnswererEarnsTheTopicsScore() {
        // The topic was created two hours and one minute ago, so two whole hours count toward the
        // post_score checked below.
        topic("t1", "10001", "二次函数怎么解", System.currentTimeMillis() - 2 * 3600000L - 60000);
        reply("r1", "t1", "10002", "先配方");
        login("13800000001");
        Intent toTopic = new Intent(context, SubjectDetailActivity.class).putExtra("_id", "t1").putExtra("author", "true");
        SubjectDetailActivity topic = start(SubjectDetailActivity.class, toTopic).get();
        idleUntil(() -> listOf(topic, R.id.subject_detail_list).getCount() == 1, 5000);
        tap(((PullToRefreshListView) topic.findViewById(R.id.subject_detail_list)).getRefreshableView(), 0);
        Intent intent = shadowOf(topic).getNextStartedActivity();
        assertEquals("7", intent.getStringExtra("post_score"));   // 5 points and 1 an hour waited
        AnswerDetailActivity a = start(AnswerDetailActivity.class, intent).get();
        View accept = a.findViewById(R.id.answer_detail_accept);
        idleUntil(() -> accept.getVisibility() == View.VISIBLE, 5000);
        assertEquals(3, a.detailFragment.adapter.getCount());

        accept.performClick();
        // Pressing accept opens a confirmation dialog; its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        // The stub must record r1 as accepted, and the accept button then hides. The result intent
        // reports accept "true" to the caller.
        idleUntil(() -> "r1".equals(server().help.topics.get("t1").acceptedReplyId), 5000);
        idleUntil(() -> accept.getVisibility() == View.GONE, 5000);
        assertEquals("true", shadowOf(a).getResultIntent().getStringExtra("accept"));
        HelpData.Message m = server().help.messages.get(0);
        assertEquals("10002", m.to);
        assertEquals(HelpData.ACCEPTED, m.type);
        // An ACCEPTED message goes to answerer 10002, whose score becomes 7, the post_score shown
        // for the topic.
        assertEquals(7, server().user("10002").score);
    }

    @Test
    public void answerMessagesListAndOpenTheAnswer() {
        topic("t1", "10001", "二次函数怎么解", 1000);
        reply("r1", "t1", "10002", "先配方");
        // The message is built by hand: section 2, type ACCEPTED, pointing at reply r1 and
        // addressed to answerer 10002.
        HelpData.Message m = new HelpData.Message();
        m._id = "m1";
        m.to = "10002";
        m.section = 2;
        m.type = HelpData.ACCEPTED;
        m.contentid = "r1";
        m.from_user_id = "10001";
        m.loginname = "李明";
        m.text = "二次函数怎么解";
        m.reply_text = "采纳了你的回答";
        m.createtime = "5000";
        server().help.messages.add(m);
        login("13800000002");
        ActivityController<AnswerEarnScoresActivity> scores =
                start(AnswerEarnScoresActivity.class, new Intent(context, AnswerEarnScoresActivity.class));
        // The unread message count appears on the right inner tip as "1".
        idleUntil(() -> "1".equals(scores.get().rightInnerTipView.getText().toString()), 5000);
        // Pausing the scores screen lets the later resume read the count again after the message
        // list has marked it read.
        scores.pause();
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("section", 2);
        MessageListActivity a = start(MessageListActivity.class, intent).get();
        idleUntil(() -> listOf(a, R.id.message_list).getCount() == 1, 5000);
        // Opening the message list marks the message read on the stub.
        assertTrue(m.read);
        scores.resume();   // back on 答题赚积分: the message read, no number on 更多
        idleUntil(() -> scores.get().rightInnerTipView.getVisibility() == View.GONE, 5000);

        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.message_list);
        tap(list.getRefreshableView(), 0);
        // Tapping an ACCEPTED message opens the answer detail for reply r1, with the recipient as
        // author_id and is_accept set to "true".
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("r1", open.getStringExtra("_id"));
        assertEquals("10002", open.getStringExtra("author_id"));
        assertEquals("true", open.getStringExtra("is_accept"));
    }
}
