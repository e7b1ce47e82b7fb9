/*
 * Drives the knowledge-point screen against the server behind server(). One test walks the grade,
 * subject, press and book grids to a chapter list and opens a section's video list. One saves a
 * book choice in AppPrefs first, so the screen opens straight on its chapters. One opens the video
 * tab and checks that the recommended videos reach the video table. The pick and settle helpers
 * keep grid clicks from racing: pick waits for the next grid to fill, then settle waits for the
 * requests to stop before the next click.
 */
package com.calsazo.education.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.calsazo.education.KnowledgePointActivity;
import com.calsazo.education.VideoListActivity;
import com.calsazo.education.WithStubServer;
import com.calsazo.education.model.VideoDbModel;
import com.calsazo.education.prefs.AppPrefs;

import cc.senior.oe.st.edy.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pick grade, subject, press and book, then a chapter's section opens its video list. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePointTest extends WithStubServer {

    /**
     * Clicks the item at position in gridId. Unless nextGridId is 0, it then waits up to 5000 ms
     * for that grid's adapter to hold exactly nextCount items, and lets the requests settle. The
     * last pick passes 0 because there is no further grid to wait for.
     */
    private static void pick(KnowledgePointActivity a, int gridId, int position, int nextGridId, int nextCount) {
        GridView grid = (GridView) a.findViewById(gridId);
        // The clicked view is null, and the position doubles as the item id.
        grid.performItemClick(null, position, position);
        if (nextGridId != 0) {
            idleUntil(() -> ((GridView) a.findViewById(nextGridId)).getAdapter().getCount() == nextCount, 5000);
            settle();
        }
    }

    /** Lets the grade list that each pick asks for again arrive too: no new request for 300 ms. */
    private static void settle() {
        // last[0] is the time of the latest change and last[1] is the request count seen then.
        // They sit in an array because the lambda cannot reassign locals. The count is held as a
        // long and compared with the int size.
        long[] last = {System.currentTimeMillis(), server().requests().size()};
        idleUntil(() -> {
            int n = server().requests().size();
            // Any change in the count restarts the quiet window. For example, requests at 0, 100
            // and 250 ms push the end to 550 ms.
            if (n != last[1]) {
                last[0] = System.currentTimeMillis();
                last[1] = n;
            }
            // True only after 300 ms with no new request, within the 5000 ms limit given to
            // idleUntil.
            return System.currentTimeMillis() > last[0] + 300;
        }, 5000);
    }

    @Test
    public void picksABookAndOpensASectionsVideos() {
        // setup() runs the activity through create, start and resume before the test reads its
        // views.
        KnowledgePointActivity a = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
        GridView grades = (GridView) a.findViewById(R.id.gv_select_grade);
        // Waits for both the three grades on the grid and the value 3 under grade_prefix_count in
        // the screen's "knowledge" preferences, so the first pick cannot run before that write.
        idleUntil(() -> grades.getAdapter().getCount() == 3
                && a.getSharedPreferences("knowledge", Context.MODE_PRIVATE).getInt("grade_prefix_count", 0) == 3, 5000);

        pick(a, R.id.gv_select_grade, 1, R.id.gv_select_subject, 4);     // 初中 -> 4 subjects
        pick(a, R.id.gv_select_subject, 0, R.id.gv_select_book, 2);      // 数学 -> 2 presses
        pick(a, R.id.gv_select_book, 0, R.id.gv_select_detail_grade, 2); // 人教版 -> 2 books
        pick(a, R.id.gv_select_detail_grade, 0, 0, 0);                   // 八年级上册
        // Confirms the chosen book; the chapter panel and the saved choice are checked only after
        // this click.
        a.findViewById(R.id.btn_select_ok).performClick();

        ExpandableListView chapters = (ExpandableListView) a.findViewById(R.id.elv_select_point);
        // The adapter is null until the chapters arrive, so the null check must come before the
        // group count.
        idleUntil(() -> chapters.getExpandableListAdapter() != null
                && chapters.getExpandableListAdapter().getGroupCount() == 2, 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_select_point).getVisibility());
        // Book 101 and grade 初中 are the ones picked above, read back from AppPrefs after the
        // confirm.
        assertEquals(101, AppPrefs.getKnowledgeBookId(a));
        assertEquals("初中", AppPrefs.getKnowledgeGrade(a));

        // Clicking flat position 0, the first chapter, asks for its sections. The test waits for
        // two children before expanding group 0, so the sections then take flat positions 1 and 2.
        chapters.performItemClick(null, 0, 0); // 第十一章 -> its sections
        idleUntil(() -> chapters.getExpandableListAdapter().getChildrenCount(0) == 2, 5000);
        chapters.expandGroup(0);
        // Flat position 1 is the first section under the expanded group. Its id comes from
        // getItemIdAtPosition, so the click carries the list's own id.
        chapters.performItemClick(null, 1, chapters.getItemIdAtPosition(1));

        // The started intent's chapter_name is the chapter title, three spaces, then the section
        // title.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10011, next.getIntExtra("chapter_id", -1));
        assertEquals("第十一章   11.1 与三角形有关的线段", next.getStringExtra("chapter_name"));
    }

    @Test
    public void aSavedBookOpensOnItsChapters() {
        // Saving the grade, subject, press and book ids before the activity starts stands for an
        // earlier choice. With book 201 saved, the book picker stays hidden and chapters are
        // requested.
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        AppPrefs.setKnowledgeGradeId(c, 3);
        AppPrefs.setKnowledgeSubjectId(c, 1);
        AppPrefs.setKnowledgePressId(c, 1);
        AppPrefs.setKnowledgeBookId(c, 201);
        KnowledgePointActivity a = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
        ExpandableListView chapters = (ExpandableListView) a.findViewById(R.id.elv_select_point);
        idleUntil(() -> chapters.getExpandableListAdapter().getGroupCount() == 1, 5000);
        assertEquals(View.GONE, a.findViewById(R.id.layout_select_book).getVisibility());
        assertTrue(server().requests().stream().anyMatch(r -> r.contains("/api/knowledge/chapter")));
    }

    @Test
    public void theVideoTabListsTheRecommendedVideos() {
        KnowledgePointActivity a = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
        ArrayList<View> tabs = new ArrayList<>();
        // The tab is found by its label 视频, and the first match is clicked.
        a.getWindow().getDecorView().findViewsWithText(tabs, "视频", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        idleUntil(() -> {
            // Counts video rows of type 0. Try-with-resources closes the cursor that each poll
            // opens.
            try (Cursor c = a.getContentResolver().query(VideoDbModel.Columns.URI, null, "type = ?", new String[]{"0"}, null)) {
                return c.getCount() == 2;
            }
        }, 5000);
        // Exactly one video list request shows that the tab fetched its list once.
        assertEquals(1, server().requests().stream().filter(r -> r.contains("/api/video/list")).count());
    }
}
