/*
 * Tests the teacher screens against the stub server. They cover the followed-teacher list and the
 * teacher page with follow and unfollow, search with its saved history, batch follow, ranking and
 * nearby lists, and asking a teacher for a question's answer. They also cover the cached grade
 * list, a friend's followed teachers across recreation, the message board with threaded replies,
 * and a teacher's posts. Most tests log in, set the server's teacher state, start a screen with an
 * intent and wait on list row counts through the helpers in `ExerciseBookTest`. `openChoice` gives
 * the three request-screen tests the same question, image and answer teacher.
 */
package com.calsazo.education.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.DynamicTeacherDetailActivity;
import com.calsazo.education.DynamicTeacherListActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.FriendFollowedTeacherActivity;
import com.calsazo.education.HomeFlowBase;
import com.calsazo.education.MyTeacherActivity;
import com.calsazo.education.NearbyTeacherActivity;
import com.calsazo.education.RecommendTeacherActivity;
import com.calsazo.education.RequestTeacherActivity;
import com.calsazo.education.RequestTeacherChoiceActivity;
import com.calsazo.education.SearchTeacherActivity;
import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.TeacherMessageActivity;
import com.calsazo.education.TeacherRankActivity;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherMessageListItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.TeacherState;

/** Teacher lists, the teacher page, follows, search, ranking, nearby, asking a teacher. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest extends HomeFlowBase {

    /**
     * Uses the shared wait from `ExerciseBookTest`, which expects an exact row count within 5
     * seconds.
     */
    private static ListAdapter rows(Activity a, int id, int count) {
        return ExerciseBookTest.rows(a, id, count);
    }

    /**
     * The server's set of teachers that user 10001 follows. It can be changed directly to seed a
     * test or read to check the result.
     */
    private Set<String> follows() {
        return server().teachers().follows("10001");
    }

    @Test
    public void myTeachersRowOpensTheTeacherPageWhereUnfollowAndFollowReachTheServer() {
        login("13800000001");
        // Following t1 on the server before the screen opens makes it the one row of the user's
        // teacher list.
        follows().add("t1");
        MyTeacherActivity mine = start(MyTeacherActivity.class, new Intent(context, MyTeacherActivity.class)).get();
        ListAdapter list = rows(mine, R.id.pull_refresh_list, 1);
        assertEquals("t1", ((TeacherItem) list.getItem(0)).teacherId);

        // Clicking the row view itself starts the teacher page for a result.
        list.getView(0, null, null).performClick();
        Intent toDetail = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(TeacherDetailActivity.class.getName(), startedClass(toDetail));
        TeacherDetailActivity detail = start(TeacherDetailActivity.class, toDetail).get();
        TextView interest = (TextView) detail.findViewById(R.id.teacher_interest);
        // The follow label shows followed only after the teacher page has loaded its data, so
        // later checks wait for it first.
        idleUntil(() -> "已关注".equals(interest.getText().toString()), 5000);
        assertTrue(((TextView) detail.findViewById(R.id.teacher_name)).getText().toString().contains("张"));
        assertEquals("10 年教龄", ((TextView) detail.findViewById(R.id.teacher_year)).getText().toString());
        // The top bar shows 2 exercise books, the same number of rows as t1's book list in
        // `ExerciseBookTest`.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_teacher_exercise_count_top_bar)).getText().toString());
        TextView messages = (TextView) detail.findViewById(R.id.tv_teacher_message_count_top_bar);
        // The message count loads by itself, apart from the profile, so it is waited for
        // separately.
        idleUntil(() -> "2".equals(messages.getText().toString()), 5000);

        // Calls the menu's item handler directly with position 0, which is the unfollow entry.
        detail.onItemClick(null, null, 0, 0);   // the follow menu's "取消关注"
        // Waits for the server first, then for the label, so the label's change is checked after
        // the unfollow has reached the server.
        idleUntil(() -> !follows().contains("t1"), 5000);
        idleUntil(() -> "+ 关注".equals(interest.getText().toString()), 5000);

        // Tapping the label while not following sends a follow request.
        interest.performClick();
        idleUntil(() -> follows().contains("t1"), 5000);
        idleUntil(() -> "已关注".equals(interest.getText().toString()), 5000);
    }

    @Test
    public void myTeachersShowsAFollowedTeacherWithNoExerciseBooksByTheRateAlone() {
        login("13800000001");
        follows().add("t3");
        MyTeacherActivity mine = start(MyTeacherActivity.class, new Intent(context, MyTeacherActivity.class)).get();
        View row = rows(mine, R.id.pull_refresh_list, 1).getView(0, null, null);
        // A teacher with no exercise books still shows a rating on the row: "好评90%", a 90% share
        // of good reviews.
        assertEquals("好评90%", ((TextView) row.findViewById(R.id.tv_teacher_exercises_evaluate)).getText().toString());
    }

    @Test
    public void searchFindsByNameAndKeepsTheTenNewestKeywordsNewestFirst() {
        SearchTeacherActivity search = start(SearchTeacherActivity.class, new Intent(context, SearchTeacherActivity.class)).get();
        // Eleven searches, k1 to k11, push the history past its limit before the real search for a
        // name.
        for (int i = 1; i <= 11; i++) {
            search.etSearch.setText("k" + i);
            search.rightTv.performClick();
        }
        View results = search.findViewById(R.id.fragment_teacher_search_result);
        // Waits for the results panel's footer to say that no teacher was found, so the next
        // search starts after the k searches have been handled.
        idleUntil(() -> "没有找到老师".equals(ExerciseBookTest.footer(results, R.id.pull_refresh_list)), 5000);
        search.etSearch.setText("李");
        search.rightTv.performClick();
        // A search for that name finds exactly one teacher, t2, and the empty-state footer goes
        // away.
        ListAdapter found = rows(search, R.id.pull_refresh_list, 1);
        assertEquals("t2", ((TeacherItem) found.getItem(0)).teacherId);
        assertEquals("", ExerciseBookTest.footer(results, R.id.pull_refresh_list));

        SharedPreferences prefs = context.getSharedPreferences("search_history", 0);
        String[] history = prefs.getString("history", "").split(",");
        // The history is saved oldest first, as comma-separated text, and holds 10 entries. From
        // k1 to k11 plus the name, 12 keywords were searched, so k1 and k2 have been dropped.
        assertEquals(10, history.length);
        // k3 is the oldest entry still kept, and the name searched last is at index 9.
        assertEquals("k3", history[0]);
        assertEquals("李", history[9]);

        // A new search screen shows the saved history in reverse, newest first.
        SearchTeacherActivity again = start(SearchTeacherActivity.class, new Intent(context, SearchTeacherActivity.class)).get();
        ListAdapter shown = ((android.widget.ListView) again.findViewById(android.R.id.list)).getAdapter();
        assertEquals("李", shown.getItem(0));
        assertEquals("k3", shown.getItem(9));
    }

    @Test
    public void batchFollowPicksUnfollowedTeachersAndFollowsThemTogether() {
        login("13800000001");
        // t3 is already followed, so the batch screen offers only the two teachers that are not
        // followed.
        follows().add("t3");
        Intent intent = new Intent(context, RecommendTeacherActivity.class).putExtra("teacher_batch_follow", true);
        RecommendTeacherActivity rec = start(RecommendTeacherActivity.class, intent).get();
        ListAdapter list = rows(rec, R.id.pull_refresh_list, 2);
        list.getView(0, null, null).findViewById(R.id.iv_teacher_select).performClick();
        list.getView(1, null, null).findViewById(R.id.iv_teacher_select).performClick();
        // The right-hand button sends both picks in one follow action and closes the screen.
        rec.rightTv.performClick();
        idleUntil(rec::isFinishing, 5000);
        // After the batch, the follow set holds the two new teachers plus the one followed before.
        assertEquals(Set.of("t1", "t2", "t3"), follows());
    }

    @Test
    public void rankingFollowsTheServersOrderAndNearbyListsTheNearestFirst() {
        TeacherRankActivity rank = start(TeacherRankActivity.class, new Intent(context, TeacherRankActivity.class)).get();
        // The ranked list keeps the server's order, with t2 first and t3 third of three.
        ListAdapter ranked = rows(rank, R.id.pull_refresh_list, 3);
        assertEquals("t2", ((TeacherItem) ranked.getItem(0)).teacherId);
        assertEquals("t3", ((TeacherItem) ranked.getItem(2)).teacherId);
        assertEquals("", ExerciseBookTest.footer(rank.getWindow().getDecorView(), R.id.pull_refresh_list));
        // Tapping the first data row opens the page of the top-ranked teacher.
        tap(((PullToRefreshListView) rank.findViewById(R.id.pull_refresh_list)).getRefreshableView(), 0);
        assertEquals("t2", shadowOf(rank).getNextStartedActivity().getStringExtra("teacher_id"));

        // the phone stands at t1's own place: the first page includes 0 m; the place shows with no 重新定位 tap
        System.setProperty("amap.location", "39.9600,116.3000,北京市海淀区");
        // The `amap.location` property set above supplies the phone's position and place name for
        // this screen.
        NearbyTeacherActivity nearby = start(NearbyTeacherActivity.class, new Intent(context, NearbyTeacherActivity.class)).get();
        ListAdapter near = rows(nearby, R.id.pull_refresh_list, 3);
        // The phone stands exactly at t1's place, so t1 is 0 m away and comes first.
        assertEquals("t1", ((TeacherItem) near.getItem(0)).teacherId);
        // The rows after the first are in increasing distance.
        assertTrue(((TeacherItem) near.getItem(1)).distance < ((TeacherItem) near.getItem(2)).distance);
        assertEquals("北京市海淀区", ((TextView) nearby.findViewById(R.id.tv_nearby_teacher_location)).getText().toString());
        // Clears the fake position so that later tests do not see it.
        System.clearProperty("amap.location");
    }

    @Test
    public void askingARandomTeacherSendsTheQuestionAndAnswersTheAnswerPage() {
        RequestTeacherChoiceActivity choice = openChoice();
        // The screen lists three teachers, with t3 first: the teacher named in the question's
        // answer JSON.
        ListAdapter teachers = rows(choice, R.id.lv_teacher_choice, 3);
        assertEquals("t3", ((TeacherItem) teachers.getItem(0)).teacherId);
        tap(((PullToRefreshListView) choice.findViewById(R.id.lv_teacher_choice)).getRefreshableView(), 0);
        TeacherItem first = (TeacherItem) teachers.getItem(0);
        // The buy prompt is built from the tapped teacher's display name, as
        // `AppUtils.getTeacherName` makes it from the nickname and the name.
        assertEquals("现在购买" + AppUtils.getTeacherName(first.nickname, first.name) + "的讲解？", choice.getBuyTip());

        // a finger on the words 随机请求名师讲解 taps their row
        fingerTap(choice.findViewById(R.id.layout_select_random_teacher), choice.findViewById(R.id.tv_select_random_teacher));
        // Confirms the random request in the dialog that the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        idleUntil(choice::isFinishing, 5000);
        // When a request succeeds, the screen ends with `RequestTeacherChoiceActivity.requestCode`
        // as its result code.
        assertEquals(RequestTeacherChoiceActivity.requestCode, shadowOf(choice).getResultCode());
        Map<String, String> sent = server().teachers().requests().get(0);
        // The stub server records t2 as the teacher asked for the random request, together with
        // question q9's real id.
        assertEquals("t2", sent.get("teacherId"));
        assertEquals("q9", sent.get("questRealId"));
    }

    @Test
    public void askingATeacherWhoHasLeftSaysTheRequestFailedAndStaysOnTheScreen() {
        RequestTeacherChoiceActivity choice = openChoice();
        View row = rows(choice, R.id.lv_teacher_choice, 3).getView(0, null, null);
        // t3 is removed from the server only after its row has loaded, so the row is still shown
        // but the request for it fails.
        server().teachers().teachers().remove("t3");
        row.findViewById(R.id.tv_teacher_choice_request).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        // The failure shows as a toast asking to try again later.
        idleUntil(() -> "请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The screen stays open after the failure, and nothing is stored as a request.
        assertFalse(choice.isFinishing());
        assertTrue(server().teachers().requests().isEmpty());
    }

    @Test
    public void myFollowedTeachersOpenFromTheRequestScreen() {
        RequestTeacherChoiceActivity choice = openChoice();
        // The followed-teachers entry on this screen opens the request list.
        choice.findViewById(R.id.tv_select_my_follow_teacher).performClick();
        Intent open = shadowOf(choice).getNextStartedActivity();
        assertEquals(RequestTeacherActivity.class.getName(), open.getComponent().getClassName());
        // The question and image ids are passed on, so that list can send the request for the same
        // question.
        assertEquals("q9", open.getStringExtra("question_id"));
        assertEquals("img9", open.getStringExtra("image_id"));
    }

    @Test
    public void anAskedTeacherStaysAskedWhenTheRequestListIsOpenedAgain() {
        login("13800000001");
        follows().add("t1");
        // The same intent is used for both opens, so the second screen asks the server about the
        // same question.
        Intent intent = new Intent(context, RequestTeacherActivity.class).putExtra("question_id", "q9").putExtra("image_id", "img9");
        View row = rows(start(RequestTeacherActivity.class, intent).get(), R.id.pull_refresh_list, 1).getView(0, null, null);
        // A teacher who is not busy shows "老师有空" ("the teacher is free") on the row before any
        // request.
        assertEquals("老师有空", ((TextView) row.findViewById(R.id.tv_teacher_busy)).getText().toString());
        row.findViewById(R.id.btn_teacher_request).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.confirm_message)).getText().toString().startsWith("向张老师请求名师讲解"));
        // Confirming sends the request, and the wait below polls the server until it is stored.
        confirm.findViewById(R.id.confirm_right).performClick();
        idleUntil(() -> !server().teachers().requests().isEmpty(), 5000);
        assertEquals("q9", server().teachers().requests().get(0).get("questRealId"));

        View again = rows(start(RequestTeacherActivity.class, intent).get(), R.id.pull_refresh_list, 1).getView(0, null, null);
        // On reopening, the server reports the teacher as already asked for q9, and the button
        // reads "已请求" ("requested").
        assertEquals("已请求", ((Button) again.findViewById(R.id.btn_teacher_request)).getText().toString());
    }

    @Test
    public void theGradeListIsCachedForTheTeacherFilters() {
        // Loads the grade list straight through the API class, with no screen.
        new TeacherApi(context).loadGradeList();
        SharedPreferences prefs = context.getSharedPreferences("teacherSubjectPref", 0);
        // The stored count appears only after the response has been saved, so it is polled. The
        // stub serves 3 grades.
        idleUntil(() -> prefs.getInt("teacher_grade_count", -1) == 3, 5000);
        assertEquals("初二", prefs.getString("teacher_grade_name0", ""));
        assertEquals("10", prefs.getString("teacher_grade_id2", ""));
        // Grades are stored under indexed keys from 0 to count - 1, so with 3 grades there is no
        // index 3.
        assertFalse(prefs.contains("teacher_grade_id3"));
    }

    @Test
    public void aFriendsFollowedTeachersOpenFromTheFriendsPageAndStayWhenThePhoneTurns() {
        login("13800000001");
        server().teachers().follows("10002").add("t2");
        Intent intent = new Intent(context, FriendDetailActivity.class).putExtra("friend_id", "10002");
        FriendDetailActivity friend = start(FriendDetailActivity.class, intent).get();
        ((ListView) friend.findViewById(R.id.friend_detail_list)).performItemClick(null, 1, 0);
        // Position 1 of the friend's page list opens the list of teachers that friend follows.
        Intent toTeachers = shadowOf(friend).getNextStartedActivity();
        assertEquals(FriendFollowedTeacherActivity.class.getName(), startedClass(toTeachers));
        ActivityController<FriendFollowedTeacherActivity> teachers = start(FriendFollowedTeacherActivity.class, toTeachers);
        ListAdapter list = rows(teachers.get(), R.id.pull_refresh_list, 1);
        assertEquals("t2", ((TeacherItem) list.getItem(0)).teacherId);

        // `recreate` runs the activity through the teardown and re-creation of a configuration
        // change.
        teachers.recreate();
        // The re-created screen must stay open and load the friend's teacher again.
        assertFalse("the turned screen closed", teachers.get().isFinishing());
        assertEquals("t2", ((TeacherItem) rows(teachers.get(), R.id.pull_refresh_list, 1).getItem(0)).teacherId);
    }

    @Test
    public void theMessageBoardTakesAMessageAndAReplyInItsThread() {
        login("13800000001");
        Intent intent = new Intent(context, TeacherMessageActivity.class).putExtra("teacher_id", "t1");
        TeacherMessageActivity board = start(TeacherMessageActivity.class, intent).get();
        // Waits for the 2 messages already on the board, so the sent one lands after them as row
        // 3.
        rows(board, R.id.pull_refresh_list, 2);
        ((EditText) board.findViewById(R.id.input_edit)).setText("第五题的辅助线怎么画？");
        board.findViewById(R.id.input_send).performClick();
        // The sent message shows as the third row, at index 2.
        ListAdapter list = rows(board, R.id.pull_refresh_list, 3);
        TeacherMessageListItem mine = (TeacherMessageListItem) list.getItem(2);
        assertEquals("第五题的辅助线怎么画？", mine.emojiContent);

        list.getView(2, null, null).performClick();
        Intent toThread = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(mine.id, toThread.getStringExtra("teacher_message_parent_id"));
        TeacherMessageActivity thread = start(TeacherMessageActivity.class, toThread).get();
        ((EditText) thread.findViewById(R.id.input_edit)).setText("补充：是第二问");
        thread.findViewById(R.id.input_send).performClick();
        // The thread screen lists one row, for the message it was opened on.
        rows(thread, R.id.pull_refresh_list, 1);
        // The server now holds 4 messages: the 2 seeded ones, the new message and the reply. So
        // index 3 is the reply, and its `replyId` points at the parent message.
        TeacherState.Message reply = server().teachers().messages().get(3);
        assertEquals(mine.id, reply.replyId);
        assertEquals("10001", reply.userId);
    }

    @Test
    public void aTeachersPostOpensFromTheirDynamicsAndTakesAVoteAndAMessage() {
        login("13800000001");
        Intent intent = new Intent(context, DynamicTeacherListActivity.class).putExtra("teacher_id", "t1");
        DynamicTeacherListActivity dynamics = start(DynamicTeacherListActivity.class, intent).get();
        // t1's post list has 2 rows, and the first row is post d2.
        ListAdapter list = rows(dynamics, R.id.pull_refresh_list, 2);
        assertEquals("张伟老师", ((TextView) list.getView(0, null, null).findViewById(R.id.teacher_share_post_name)).getText().toString());
        // Tapping the post area opens that post by its id.
        list.getView(0, null, null).findViewById(R.id.teacher_post).performClick();
        Intent toPost = shadowOf(dynamics).getNextStartedActivity();
        assertEquals("d2", toPost.getStringExtra("dynamic_id"));

        DynamicTeacherDetailActivity post = start(DynamicTeacherDetailActivity.class, toPost).get();
        TextView vote = (TextView) post.findViewById(R.id.tv_dynamic_vote);
        // The vote state is checked only after the post's content has loaded.
        idleUntil(() -> ((TextView) post.findViewById(R.id.tv_dynamic_content)).getText().toString().startsWith("明天晚上八点"), 5000);
        assertEquals("赞", vote.getText().toString());
        vote.performClick();
        idleUntil(() -> "已赞".equals(vote.getText().toString()), 5000);
        // The vote reaches the server as user 10001 added to the post's upvoters.
        assertTrue(server().teachers().dynamics().get("d2").upvoters.contains("10001"));

        ((EditText) post.findViewById(R.id.et_dynamic_message)).setText("一定来听");
        post.findViewById(R.id.tv_dynamic_send).performClick();
        ListView messages = (ListView) post.findViewById(R.id.lv_dynamic_messages);
        // The message list starts empty and shows one row after the message is sent.
        idleUntil(() -> messages.getAdapter().getCount() == 1, 5000);
        assertEquals("一定来听", ((TeacherMessageListItem) messages.getAdapter().getItem(0)).emojiContent);
        // The stored message is tied to post d2.
        assertEquals("d2", server().teachers().dynamicMessages().get(0).dynamicId);
    }

    /** Logged in, the request screen of question q9 (image img9) whose answer names teacher t3. */
    private RequestTeacherChoiceActivity openChoice() {
        // Every caller starts logged in, on the same question, so the stub server's answers for q9
        // apply.
        login("13800000001");
        // The `json` extra lists the teacher named in the question's answer. That teacher is t3,
        // who comes first on this screen.
        Intent intent = new Intent(context, RequestTeacherChoiceActivity.class)
                .putExtra("question_id", "q9").putExtra("image_id", "img9").putExtra("json", "[\"t3\"]");
        return start(RequestTeacherChoiceActivity.class, intent).get();
    }
}
