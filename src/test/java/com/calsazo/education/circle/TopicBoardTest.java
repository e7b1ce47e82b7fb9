/*
 * Opens EnterCircleActivityNew against the stub server and checks two layers. The first is the
 * rows the board stores in the CircleModel provider, read back by status. The second is the rows
 * its lists render. openBoard waits until both status 7 and status 1 rows exist, so a test touches
 * the UI only after the first two tabs have loaded. Row actions (like, open picture, delete) are
 * then confirmed on the stub server's topic map, polled with idleUntil because the requests
 * complete asynchronously.
 */
package com.calsazo.education.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.EnterCircleActivityNew;
import com.calsazo.education.ShowImageActivity;
import com.calsazo.education.model.CircleModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.CircleData;

/** The topic board (逛逛) lists the server's posts per tab; a row likes and deletes. */
@RunWith(RobolectricTestRunner.class)
public class TopicBoardTest extends CircleTest {

    /**
     * Returns postContent of every stored CircleModel row with the given status, in cursor order.
     * The cursor is closed before returning.
     */
    private List<String> stored(int status) {
        List<String> out = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(CircleModel.Columns.URI, null, "status = ?",
                new String[]{String.valueOf(status)}, null);
        while (c.moveToNext()) {
            out.add(c.getString(c.getColumnIndex("postContent")));
        }
        c.close();
        return out;
    }

    /** The pager's lists in tab order. */
    private static List<ListView> lists(View root, List<ListView> out) {
        if (root instanceof PullToRefreshListView) {
            out.add(((PullToRefreshListView) root).getRefreshableView());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                lists(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    private EnterCircleActivityNew openBoard() {
        // setup() runs the activity through create, start and resume, which starts the tab loads
        // that the wait below watches.
        EnterCircleActivityNew a = Robolectric.buildActivity(EnterCircleActivityNew.class).setup().get();
        // Tab 0 (小黄星, sort 3) and its neighbour tab 1 (热门, sort 1) load at once.
        idleUntil(() -> !stored(7).isEmpty() && !stored(1).isEmpty(), 5000);
        return a;
    }

    @Test
    public void starredTabShowsOnlyTheStarredPostAndALikeReachesTheServer() {
        logIn("10001");
        EnterCircleActivityNew a = openBoard();
        // The starred tab (status 7) stores one post and the next tab (status 1) stores two.
        assertEquals(1, stored(7).size());
        assertEquals("今天的数学作业谁会做第三题？", stored(7).get(0));
        assertEquals(2, stored(1).size());

        ListView starred = lists(a.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        // The adapter may be missing or empty until the stored rows reach the list, so the test
        // polls both conditions.
        idleUntil(() -> rows(starred) != null && rows(starred).getCount() > 0, 5000);
        ListAdapter adapter = rows(starred);
        // A null convertView makes the adapter inflate a fresh row, which the test can click
        // directly.
        View row = adapter.getView(0, null, starred);
        assertTrue(texts(row).contains("今天的数学作业谁会做第三题？"));
        assertTrue(texts(row).contains("王芳"));

        // The like request ends with user 10001 in the topic's supporters on the stub server; the
        // test treats the map's first topic as the one shown in this row.
        row.findViewById(R.id.love).performClick();
        CircleData.Topic topic = server().circle.topics.values().iterator().next();
        idleUntil(() -> topic.supporters.contains("10001"), 5000);
    }

    @Test
    public void aPostsPictureOpensFullScreen() {
        String picture = "http://webapi.edu-app.example:3000/upload/board.jpg";
        // The picture is attached to the top_type 5 topic before login and board load, so the
        // stored row and the rendered row both carry it.
        server().circle.topics.values().stream().filter(t -> t.top_type == 5).findFirst().get().image_urls.add(picture);
        logIn("10001");
        EnterCircleActivityNew a = openBoard();
        ListView starred = lists(a.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        idleUntil(() -> rows(starred) != null && rows(starred).getCount() > 0, 5000);
        rows(starred).getView(0, null, starred).findViewById(R.id.photo).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), open.getComponent().getClassName());
        // The picture URL is passed through unchanged.
        assertEquals(picture, open.getStringExtra("bitmap_url"));
        assertEquals("0", open.getStringExtra("zhaopian"));   // shown only, not a picture to post
    }

    @Test
    public void theAuthorDeletesTheirPostAfterConfirming() {
        // Logging in as 10002 makes the delete icon visible on the starred row, which the
        // assertion below checks.
        logIn("10002");
        EnterCircleActivityNew a = openBoard();
        ListView starred = lists(a.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        idleUntil(() -> rows(starred) != null && rows(starred).getCount() > 0, 5000);
        View row = rows(starred).getView(0, null, starred);
        View delete = row.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // Deleting needs the confirm dialog's right button; the icon click alone only opens the
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        // The stub drops from two topics to one, the local status 7 rows are emptied, and the
        // topic left is not the top_type 5 one.
        idleUntil(() -> server().circle.topics.size() == 1, 5000);
        idleUntil(() -> stored(7).isEmpty(), 5000);
        assertFalse(server().circle.topics.values().iterator().next().top_type == 5);
    }

    @Test
    public void aGuestIsSentToLoginBeforePosting() {
        // No logIn call, so the screen runs as a guest.
        EnterCircleActivityNew a = Robolectric.buildActivity(EnterCircleActivityNew.class).setup().get();
        a.findViewById(R.id.post_iv).performClick();
        // The post button starts the login screen for a result instead of the post screen.
        assertEquals("com.calsazo.education.LoginActivity_InputMobile",
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
