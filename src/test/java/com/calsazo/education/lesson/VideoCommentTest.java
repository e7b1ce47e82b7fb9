/*
 * Seeds the video table with video 1 holding a count of two comments, then opens its comment
 * screen. The tests cover the listing, a post by a logged-in user, a refused post when logged out,
 * the pull-up ending for video 2 with no comments, and a draft kept per video. A post is checked
 * in three places: the server's comment store, the local comment table, and the videoCommentNum of
 * the video row, which all go from 2 to 3.
 */
package com.calsazo.education.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calsazo.education.VideoCommentActivity;
import com.calsazo.education.WithStubServer;
import com.calsazo.education.model.VideoCommentDbModel;
import com.calsazo.education.model.VideoDbModel;
import com.calsazo.education.prefs.AppPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cc.senior.oe.st.edy.R;


import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A video's comments are listed, and a posted one lands on the server and in the tables. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentTest extends WithStubServer {

    private Context context;

    /**
     * Runs before each test. The seeded count of 2 matches the two comments the server holds for
     * video 1, which open() waits to see listed.
     */
    @Before
    public void freshDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContentValues video = new ContentValues();
        video.put("videoId", "1");
        video.put("videoCommentNum", 2);
        video.put("type", 1);
        context.getContentResolver().insert(VideoDbModel.Columns.URI, video);
    }

    /**
     * With a null column, returns the row count of uri. Otherwise it reads that int column from
     * the first row only, which is how the video count is read.
     */
    private static int count(Context c, android.net.Uri uri, String column) {
        try (Cursor cursor = c.getContentResolver().query(uri, null, null, null, null)) {
            if (column == null) {
                return cursor.getCount();
            }
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex(column));
        }
    }

    private VideoCommentActivity open() {
        VideoCommentActivity a = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent().putExtra("videoId", "1")).setup().get();
        // getRefreshableView gives the plain ListView inside the pull-to-refresh wrapper, and
        // rows(list) is counted on that.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        idleUntil(() -> rows(list).getCount() == 2, 5000);
        return a;
    }

    @Test
    public void postsACommentAsTheLoggedInUser() {
        // Opens a server session for user 10001 and stores its id as the calsazo_club cookie, so
        // the post is made as that user.
        String sid = server().openSession(server().user("10001"));
        AppPrefs.setCookieTag(context, "calsazo_club=" + sid);
        VideoCommentActivity a = open();
        assertEquals(2, count(a, VideoCommentDbModel.Columns.URI, null));

        ((EditText) a.findViewById(R.id.et_comment_video)).setText("全等的判定讲得好");
        a.findViewById(R.id.btn_comment_video).performClick();
        idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000);

        assertEquals(3, server().videoCommentCount("1"));
        // Index 2 is the third comment on the server, the new one after the two already there.
        assertEquals("10001", server().videoComments().get(2).authorId);
        assertEquals(3, count(a, VideoCommentDbModel.Columns.URI, null));
        assertEquals(3, count(a, VideoDbModel.Columns.URI, "videoCommentNum"));
        // The input is emptied once the post succeeds.
        assertEquals("", ((EditText) a.findViewById(R.id.et_comment_video)).getText().toString());
    }

    @Test
    public void pullingUpAVideoWithNoCommentsEndsThePull() {
        // Video 2 is not in the seeded table and has no comments on the server.
        VideoCommentActivity a = Robolectric.buildActivity(VideoCommentActivity.class,
                new Intent().putExtra("videoId", "2")).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
        ArrayList<View> loading = new ArrayList<View>();
        // loaded is true while no view under the list shows 正在加载.... The list is cleared on each
        // call so earlier matches do not count.
        java.util.function.BooleanSupplier loaded = () -> {
            loading.clear();
            list.findViewsWithText(loading, "正在加载...", View.FIND_VIEWS_WITH_TEXT);
            return loading.isEmpty();
        };
        idleUntil(loaded, 5000);
        // A negative drag is a pull-up. The loading text must be gone when checked straight after
        // the drag, because there is nothing more to load.
        drag(list, -400);
        assertTrue("the pull-up still spins", loaded.getAsBoolean());
    }

    @Test
    public void aLoggedOutUserCannotComment() {
        // An empty cookie means no session, so the post must be refused.
        AppPrefs.setCookieTag(context, "");
        VideoCommentActivity a = open();
        ((EditText) a.findViewById(R.id.et_comment_video)).setText("路过");
        a.findViewById(R.id.btn_comment_video).performClick();
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Neither the server's count nor the stored video count moves when the post is refused.
        assertEquals(2, server().videoCommentCount("1"));
        assertEquals(2, count(a, VideoDbModel.Columns.URI, "videoCommentNum"));
    }

    @Test
    public void theDraftIsKeptPerVideo() {
        VideoCommentActivity a = open();
        ((EditText) a.findViewById(R.id.et_comment_video)).setText("还没写完");
        // Leaving with back must keep the draft. The second open of the same video id shows it
        // again in the input.
        a.onBackPressed();
        VideoCommentActivity again = open();
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.et_comment_video)).getText().toString());
    }
}
