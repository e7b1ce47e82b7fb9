package com.calsazo.education.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.EvaluateActivity;
import com.calsazo.education.EvaluateAudioActivity;
import com.calsazo.education.EvaluateListActivity;
import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.ExerciseEvaluateDetailActivity;
import com.calsazo.education.HomeFlowBase;
import com.calsazo.education.TeacherExerciseBookActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TeacherState.Comment;

/** Issue 19: a teacher's books, a book's page, buying with the balance, rating books and course-ware. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseBookTest extends HomeFlowBase {

    /** The list's own adapter, under the header and footer rows DataPager adds. */
    static ListAdapter listOf(Activity a, int id) {
        ListAdapter adapter = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static ListAdapter rows(Activity a, int id, int count) {
        idleUntil(() -> listOf(a, id) != null && listOf(a, id).getCount() == count, 5000);
        return listOf(a, id);
    }

    private ExerciseBookDetailActivity openBook(String bookId) {
        Intent intent = new Intent(context, ExerciseBookDetailActivity.class).putExtra("item_id", bookId);
        return start(ExerciseBookDetailActivity.class, intent).get();
    }

    private static void buttonSays(ExerciseBookDetailActivity book, String text) {
        TextView button = (TextView) book.findViewById(R.id.btn_buy);
        idleUntil(() -> text.equals(button.getText().toString()), 5000);
    }

    @Test
    public void aTeachersBookIsBoughtWithTheWalletBalanceFromItsPage() {
        login("13800000001");
        Intent intent = new Intent(context, TeacherExerciseBookActivity.class).putExtra("teacher_id", "t1");
        TeacherExerciseBookActivity books = start(TeacherExerciseBookActivity.class, intent).get();
        rows(books, R.id.pull_refresh_list, 2);
        PullToRefreshListView list = (PullToRefreshListView) books.findViewById(R.id.pull_refresh_list);
        list.getRefreshableView().performItemClick(null, 1, 0);   // position 1: the row under the list's header
        Intent toBook = shadowOf(books).getNextStartedActivity();
        assertEquals("b1", toBook.getStringExtra("item_id"));

        ExerciseBookDetailActivity book = start(ExerciseBookDetailActivity.class, toBook).get();
        buttonSays(book, "¥19 购买");
        idleUntil(() -> "共3题".equals(((TextView) book.findViewById(R.id.tv_mycount)).getText().toString()), 5000);
        book.findViewById(R.id.btn_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        buttonSays(book, "我要评价");
        assertTrue(server().teachers().purchases("10001").contains("b1"));
        assertEquals(500 - 199, server().teachers().gold("10001"));
    }

    @Test
    public void aBalanceShortOfThePriceOffersARechargeAndBuysNothing() {
        login("13800000001");
        server().teachers().setGold("10001", 100);
        ExerciseBookDetailActivity book = openBook("b1");
        buttonSays(book, "¥19 购买");
        book.findViewById(R.id.btn_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.confirm_right).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != buy, 5000);
        assertEquals("目前的余额不足，请先充值",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message)).getText().toString());
        assertTrue(server().teachers().purchases("10001").isEmpty());
        assertEquals(100, server().teachers().gold("10001"));
    }

    @Test
    public void aBoughtBookIsRatedFromItsPageAndTheCommentIsListed() {
        login("13800000001");
        server().teachers().purchases("10001").add("b1");
        ExerciseBookDetailActivity book = openBook("b1");
        buttonSays(book, "我要评价");
        book.findViewById(R.id.btn_buy).performClick();
        Intent toRate = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals("ExercisesListActivity", toRate.getStringExtra("from_type"));

        EvaluateAudioActivity rate = start(EvaluateAudioActivity.class, toRate).get();
        ((EditText) rate.findViewById(R.id.evaluate_content)).setText("讲得很清楚");
        rate.findViewById(R.id.evaluate_confirm).performClick();
        idleUntil(rate::isFinishing, 5000);
        assertEquals(1, shadowOf(rate).getResultCode());
        Comment c = server().teachers().comments().get(0);
        assertEquals("b1", c.exercisesId);
        assertEquals(1, c.type);
        assertEquals("讲得很清楚", c.comment);

        ExerciseEvaluateDetailActivity.start(book, "b1", true);
        ExerciseEvaluateDetailActivity comments = start(ExerciseEvaluateDetailActivity.class, shadowOf(book).getNextStartedActivity()).get();
        ListAdapter list = rows(comments, R.id.evaluate_ptr_listview, 1);
        assertEquals("李明", ((com.calsazo.education.model.EvaluateListItem) list.getItem(0)).user_loginname);
    }

    @Test
    public void aCourseWareRatingSendsItsStarsAndTextAndIsListed() {
        login("13800000001");
        Intent intent = new Intent(context, EvaluateActivity.class).putExtra("course_ware_id", "cw1");
        EvaluateActivity rate = start(EvaluateActivity.class, intent).get();
        ((RatingBar) rate.findViewById(R.id.evaluate_score)).setRating(4);
        ((EditText) rate.findViewById(R.id.evaluate_content)).setText("很有帮助");
        rate.findViewById(R.id.evaluate_confirm).performClick();
        idleUntil(() -> !server().teachers().courseWareComments().isEmpty(), 5000);
        Map<String, String> c = server().teachers().courseWareComments().get(0);
        assertEquals("4", c.get("star"));
        assertEquals("很有帮助", c.get("content"));

        Intent toList = new Intent(context, EvaluateListActivity.class).putExtra("course_ware_id", "cw1");
        EvaluateListActivity list = start(EvaluateListActivity.class, toList).get();
        rows(list, R.id.evaluate_list_fragment, 1);
    }
}
