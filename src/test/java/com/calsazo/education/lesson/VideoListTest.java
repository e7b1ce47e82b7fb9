/*
 * Opens the video list for a chapter id and checks three things. The server's videos are listed
 * after one request. A row opens playback and its comment area opens comments. A chapter with no
 * videos shows 暂时没有视频. videoRequests counts chapter video requests in the server log. stateText
 * reads the footer just below the rows to tell the loading and empty texts from the hidden state.
 */
package com.calsazo.education.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.VideoCommentActivity;
import com.calsazo.education.VideoListActivity;
import com.calsazo.education.VideoPlayActivity;
import com.calsazo.education.WithStubServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cc.senior.oe.st.edy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chapter's videos come from the server into the video table and onto the list, once. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest extends WithStubServer {

    /**
     * Counts logged requests whose path contains /api/knowledge/video, whatever their parameters.
     */
    private static long videoRequests() {
        return server().requests().stream().filter(r -> r.contains("/api/knowledge/video")).count();
    }

    @Test
    public void listsAChaptersVideosAndOpensThem() {
        Intent intent = new Intent().putExtra("chapter_id", 10011).putExtra("chapter_name", "第十一章   11.1");
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // rows(list) can be null before the list has an adapter, hence the null check.
        idleUntil(() -> rows(list) != null && rows(list).getCount() == 2, 5000);

        // The loader's reload after the insert must not ask for the list again.
        long until = System.currentTimeMillis() + 500;
        // Idles 500 ms so that any reload triggered by the insert has time to send a request
        // before the count below.
        idleUntil(() -> System.currentTimeMillis() > until, 5000);
        assertEquals(1, videoRequests());
        assertNull(stateText(list));   // the rows, with no 正在加载... under them
        assertEquals("第十一章   11.1", ((TextView) a.findViewById(R.id.tv_chapter_name)).getText().toString());

        // Row 0 is built straight from the adapter so its fields and click targets can be checked.
        android.view.View row = rows(list).getView(0, null, list);
        assertEquals("三角形的边", ((TextView) row.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals("0:03", ((TextView) row.findViewById(R.id.tv_video_time)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_video_comment_num)).getText().toString());

        row.performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Playback is keyed by the row's long video id string, while the comment screen below gets
        // videoId 1.
        assertEquals("A1B2C3D4E5F60001", play.getStringExtra("videoId"));

        // The comment area inside the row is a separate click target from the row itself.
        row.findViewById(R.id.video_comment_ll).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1", comments.getStringExtra("videoId"));
    }

    @Test
    public void aChapterWithoutVideosSaysSo() {
        // No chapter_name extra here, and chapter 10022 has no videos on the server.
        Intent intent = new Intent().putExtra("chapter_id", 10022);
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        idleUntil(() -> "暂时没有视频".equals(stateText(list)), 5000);
        assertEquals(1, videoRequests());
    }

    /** The text of the list's state row (DataPager's footer, the first under the rows), or null while it is hidden. */
    static String stateText(ListView list) {
        // The list has no adapter until the screen sets one, and then there is no footer to read.
        android.widget.ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return null;
        }
        // The footer sits at the header count plus the row count. For example, with one header and
        // two rows it is at position 3, the first view after the rows. Its first child holds the
        // state text.
        android.view.ViewGroup footer = (android.view.ViewGroup) adapter.getView(list.getHeaderViewsCount() + rows(list).getCount(), null, list);
        TextView state = (TextView) footer.getChildAt(0);
        // A hidden state view returns null, which is what listsAChaptersVideosAndOpensThem expects
        // once the rows are in.
        return state.getVisibility() == android.view.View.VISIBLE ? state.getText().toString() : null;
    }
}
