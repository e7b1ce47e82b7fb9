/*
 * Checks the circle's feed screens against the stub server by reading the texts of rows built by
 * the list adapters. The trend helper writes straight into the server's circle data, so each test
 * seeds trends and friendships, then calls logIn, then builds the screen. The feed helper waits
 * for rows before any row is inflated. The other tests cover the follow count refreshed on resume,
 * deleting one's own trend, the empty prompt of the likes list, and the board menu's route to the
 * user's own posts.
 */
package com.calsazo.education.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.EnterCircleActivityNew;
import com.calsazo.education.HomeActivity;
import com.calsazo.education.LearnCircleActivity;
import com.calsazo.education.MyDynamicActivity;
import com.calsazo.education.MyPostActivity;
import com.calsazo.education.NearbyPeopleActivity;
import com.calsazo.education.model.CircleModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.CircleData;

/**
 * The circle home from Home with a friend's trend in its feed, my own
 * trends (deletable) and my posts from the board's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends CircleTest {

    /**
     * Adds a trend under a fresh server id, stamped with the server's current time. The type and
     * data id are stored as given, and the content is always the same fixed text.
     */
    private void trend(String userId, int type, String dataId) {
        CircleData.Trend t = new CircleData.Trend();
        t.id = server().circle.nextId();
        t.user_id = userId;
        t.type = type;
        t.data_id = dataId;
        t.content = "分享了一个帖子";
        t.update_time = server().circle.now();
        server().circle.trends.put(t.id, t);
    }

    /**
     * Returns the inner list of the feed view only after waiting up to 5000 ms for its adapter to
     * report a row, so callers can inflate row 0 at once.
     */
    private static ListView feed(android.app.Activity a) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.learn_circle_dynamic_list)).getRefreshableView();
        idleUntil(() -> rows(list) != null && rows(list).getCount() > 0, 5000);
        return list;
    }

    @Test
    public void homeOpensTheCircleWhoseFeedShowsAFriendsPost() {
        server().circle.befriend("10001", "10002");
        trend("10002", 52, "t1");   // she followed 张伟, whose board has two messages
        trend("10002", 51, "2");
        logIn("10001");
        passGuide();
        // The controller is kept so that Home can be destroyed once the intent it started has been
        // read.
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.learn_circle_logo).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Home stays subscribed to the event bus until it is destroyed.
        controller.destroy();
        assertEquals(LearnCircleActivity.class.getName(), open.getComponent().getClassName());
        LearnCircleActivity a = Robolectric.buildActivity(LearnCircleActivity.class, open).setup().get();

        ListView list = feed(a);
        View row = rows(list).getView(0, null, list);
        assertTrue(texts(row).contains("王芳"));
        assertTrue(texts(row).contains("有人一起背单词吗"));
        assertTrue(texts(rows(list).getView(1, null, list)).contains("2条留言"));

        // The right title button of the circle home leads to the nearby-people screen.
        a.mRightBtn.performClick();
        assertEquals(NearbyPeopleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFeedRowShowsOnlyItsOwnSectionAndNoEmptyPrompt() {
        // A first user's empty feed leaves the prompt's flag behind for the next feed.
        logIn("10002");
        // User 10002 has no trends yet, so the empty prompt shows. The test waits for it before
        // the second user's feed is built.
        LearnCircleActivity empty = Robolectric.buildActivity(LearnCircleActivity.class).setup().get();
        idleUntil(() -> empty.findViewById(R.id.friend_teacher_empty_message).getVisibility() == View.VISIBLE, 5000);

        server().circle.befriend("10001", "10002");
        trend("10002", 51, "2");
        trend("10002", 54, "10001");
        logIn("10001");
        LearnCircleActivity a = Robolectric.buildActivity(LearnCircleActivity.class).setup().get();
        ListView list = feed(a);
        // The follow total comes too (its text set), with the prompt left as the rows decide.
        idleUntil(() -> rows(list).getCount() >= 2
                && ((TextView) a.findViewById(R.id.top_follow_text)).getText().length() > 0, 5000);
        // A row recycled from another type shows what a fresh row of its own type shows.
        assertEquals(texts(rows(list).getView(1, null, list)),
                texts(rows(list).getView(1, rows(list).getView(0, null, list), list)));
        // With rows in the feed the prompt must be gone, even though the earlier empty feed had
        // shown it.
        assertEquals(View.GONE, a.findViewById(R.id.friend_teacher_empty_message).getVisibility());
    }

    @Test
    public void theFollowCountIsReadAgainOnReturn() {
        logIn("10002");
        ActivityController<LearnCircleActivity> c = Robolectric.buildActivity(LearnCircleActivity.class).setup();
        TextView count = (TextView) c.get().findViewById(R.id.top_follow_text);
        // User 10002 follows no teachers at first, so the count reads 0. The two follows added on
        // the server must appear as 2, and only after pause and resume.
        idleUntil(() -> "我关注的老师（0）".equals(count.getText().toString()), 5000);
        server().teachers().follows("10002").addAll(Arrays.asList("t1", "t2"));   // as 关注老师 follows them
        c.pause().resume();
        idleUntil(() -> "我关注的老师（2）".equals(count.getText().toString()), 5000);
    }

    @Test
    public void myOwnTrendIsListedAndDeleted() {
        // The trend belongs to the signed-in user and names 10002 as its data id, so its row shows
        // 10002's name.
        trend("10001", 54, "10002");
        logIn("10001");
        MyDynamicActivity a = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        ListView list = feed(a);
        View row = rows(list).getView(0, null, list);
        assertTrue(texts(row).contains("王芳"));
        // Deleting first asks for confirmation. Only the confirm button on the latest dialog sends
        // the delete that empties the server's trend map.
        row.findViewById(R.id.student_add_friend_host_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        idleUntil(() -> server().circle.trends.isEmpty(), 5000);
    }

    @Test
    public void anEmptyListOfMyLikesSaysSo() {
        logIn("10002");
        // Opened with isMine set to 3 for a user with no likes, the first row after the headers
        // must carry the no-likes prompt.
        Intent open = new Intent(context, MyPostActivity.class).putExtra("isMine", 3);
        MyPostActivity a = Robolectric.buildActivity(MyPostActivity.class, open).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null
                && texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("你还没有赞过帖子"), 5000);
    }

    @Test
    public void theBoardMenuOpensMyPosts() {
        logIn("10002");
        EnterCircleActivityNew board = Robolectric.buildActivity(EnterCircleActivityNew.class).setup().get();
        // The board's right button opens a popup menu. Its item at position 1 starts the posts
        // screen with isMine 1, which gives the own-posts title.
        board.mRightBtn.performClick();
        PopupWindow menu = latestPopup();
        ((ListView) menu.getContentView().findViewById(R.id.action_lv)).performItemClick(null, 1, 1);
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("isMine", 0));
        MyPostActivity a = Robolectric.buildActivity(MyPostActivity.class, open).setup().get();
        assertEquals("我发布的帖子", a.mTitleTv.getText().toString());
        // Waits for two rows with status 3 in the local circle table, which the adapter must then
        // list as exactly two rows.
        idleUntil(() -> {
            Cursor c = context.getContentResolver().query(CircleModel.Columns.URI, null, "status = ?", new String[]{"3"}, null);
            int n = c.getCount();
            c.close();
            return n == 2;
        }, 5000);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2, 5000);
        // the footer under the two rows has no empty prompt
        assertFalse(texts(list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list)).contains("你还没有发布过内容"));
    }
}
