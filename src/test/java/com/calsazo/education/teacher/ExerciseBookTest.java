/*
 * Tests the exercise-book screens against the stub server: a teacher's book list, a book's page
 * with buying from the wallet balance, the low-balance case, rating books and course-ware, the
 * store's sort and filter, editing one's own comment, and the list of bought books. A set of
 * static helpers, used here and by `TeacherTest`, reaches into `PullToRefreshListView` lists. They
 * strip the header and footer wrapper, read the pager's state row and wait for an expected row
 * count. Each test logs in first and sets the server state before opening a screen.
 */
package com.calsazo.education.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.BasePayActivity;
import com.calsazo.education.EvaluateActivity;
import com.calsazo.education.EvaluateAudioActivity;
import com.calsazo.education.EvaluateListActivity;
import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.ExerciseEvaluateDetailActivity;
import com.calsazo.education.ExerciseEvaluateModifyActivity;
import com.calsazo.education.HomeFlowBase;
import com.calsazo.education.KnowledgePointActivity;
import com.calsazo.education.MySubjectBookActivity;
import com.calsazo.education.TeacherExerciseBookActivity;
import com.calsazo.education.adapter.ExerciseBookAdapter;
import com.calsazo.education.event.ExerciseEvaluatedEvent;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.prefs.AppPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.TeacherState.Comment;

/** A teacher's books, a book's page, buying with the balance, rating books and course-ware. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseBookTest extends HomeFlowBase {

    /** The list's own adapter, under the header and footer rows DataPager adds. */
    static ListAdapter listOf(Activity a, int id) {
        return listOf(a.getWindow().getDecorView(), id);
    }

    /**
     * Adding header or footer views makes the `ListView` wrap the real adapter in a
     * `HeaderViewListAdapter`. Unwrapping it gives positions that count data rows only.
     */
    static ListAdapter listOf(View root, int id) {
        ListAdapter adapter = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The text of the state row DataPager keeps under a list, "" while it is hidden. */
    public static String footer(View root, int id) {
        // The raw adapter is used on purpose here, because footers exist only in the wrapped
        // adapter.
        ListView list = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
        ListAdapter all = list.getAdapter();
        // A list with no adapter yet is treated as showing no state.
        if (all == null) {
            return "";
        }
        // The pager's footer; the pull-to-refresh list's own (empty) loading row may follow it.
        for (int i = all.getCount() - 1; i >= all.getCount() - list.getFooterViewsCount(); i--) {
            ViewGroup row = (ViewGroup) all.getView(i, null, list);
            // The pull-to-refresh list's own loading row has no children, so it is skipped, and
            // the first footer with a child is taken as the pager's row.
            if (row.getChildCount() > 0) {
                TextView state = (TextView) row.getChildAt(0);
                // The state text counts only while its view is visible, so a hidden "no content"
                // row reads as "".
                return state.getVisibility() == View.VISIBLE ? state.getText().toString() : "";
            }
        }
        return "";
    }

    /**
     * Blocks until the list has an adapter with exactly `count` data rows, or gives up after 5
     * seconds. The adapter is read again on return, since the screen may have replaced it while
     * loading.
     */
    static ListAdapter rows(Activity a, int id, int count) {
        // An exact count is required rather than a minimum. A list that is still being filled, or
        // that has too many rows, keeps the wait going.
        idleUntil(() -> listOf(a, id) != null && listOf(a, id).getCount() == count, 5000);
        return listOf(a, id);
    }

    /** The book ids the store's list shows, in order. */
    private static String books(View store) {
        // The store list's adapter is an `ExerciseBookAdapter`, whose `getItems` gives the book
        // objects in display order.
        ExerciseBookAdapter list = (ExerciseBookAdapter) listOf(store, R.id.pull_refresh_list);
        StringBuilder ids = new StringBuilder();
        // The null check lets this run before the adapter exists, and in that case the result is
        // "".
        for (int i = 0; list != null && i < list.getCount(); i++) {
            ids.append(list.getItems().get(i).id).append(' ');
        }
        // Trimming removes the final space, so an empty list gives "" and three books give "b1 b2
        // b3".
        return ids.toString().trim();
    }

    /** Hears what the edit page tells the book lists. */
    public static final class Heard {
        /**
         * Holds the last event received, and stays null if none arrived.
         */
        public ExerciseEvaluatedEvent event;

        /**
         * The greenrobot EventBus delivers posted events to public methods named `onEvent` that
         * take the event type.
         */
        public void onEvent(ExerciseEvaluatedEvent e) {
            event = e;
        }
    }

    /**
     * Opens a book's page directly by its id, skipping the list screen.
     */
    private ExerciseBookDetailActivity openBook(String bookId) {
        Intent intent = new Intent(context, ExerciseBookDetailActivity.class).putExtra("item_id", bookId);
        return start(ExerciseBookDetailActivity.class, intent).get();
    }

    /**
     * Waits up to 5 seconds for the buy button to show the text. That text reveals whether the
     * server sees the book as bought.
     */
    private static void buttonSays(ExerciseBookDetailActivity book, String text) {
        TextView button = (TextView) book.findViewById(R.id.btn_buy);
        idleUntil(() -> text.equals(button.getText().toString()), 5000);
    }

    @Test
    public void aTeachersBookIsBoughtWithTheWalletBalanceFromItsPage() {
        login("13800000001");
        Intent intent = new Intent(context, TeacherExerciseBookActivity.class).putExtra("teacher_id", "t1");
        TeacherExerciseBookActivity books = start(TeacherExerciseBookActivity.class, intent).get();
        // Waits for both of teacher t1's books before clicking, because the rows load from the
        // server asynchronously.
        rows(books, R.id.pull_refresh_list, 2);
        PullToRefreshListView list = (PullToRefreshListView) books.findViewById(R.id.pull_refresh_list);
        list.getRefreshableView().performItemClick(null, 1, 0);   // position 1: the row under the list's header
        Intent toBook = shadowOf(books).getNextStartedActivity();
        assertEquals("b1", toBook.getStringExtra("item_id"));

        ExerciseBookDetailActivity book = start(ExerciseBookDetailActivity.class, toBook).get();
        // The unbought price label has to be present before buying, which shows the page has
        // loaded the book.
        buttonSays(book, "¥19 购买");
        // Waits for the question count as well, so the buy click happens on a page that has fully
        // loaded.
        idleUntil(() -> "共3题".equals(((TextView) book.findViewById(R.id.tv_mycount)).getText().toString()), 5000);
        book.findViewById(R.id.btn_buy).performClick();
        // Confirms the purchase in the dialog that the buy button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        // Once the book is bought, the same button becomes the rate button.
        buttonSays(book, "我要评价");
        assertTrue(server().teachers().purchases("10001").contains("b1"));
        // The user's balance on the server goes from 500 to 310 after paying 190 for the book
        // shown as ¥19.
        assertEquals(500 - 190, server().teachers().gold("10001"));
        // The balance stored on the device must be refreshed to 31 after the purchase, while the
        // server holds 310.
        idleUntil(() -> AppPrefs.getTotalGold(context) == 31, 5000);   // the balance refreshed after the purchase
    }

    @Test
    public void aBalanceShortOfThePriceOffersARechargeAndBuysNothing() {
        login("13800000001");
        // A balance of 100 is less than the 190 the book costs, so the purchase should be refused.
        server().teachers().setGold("10001", 100);
        ExerciseBookDetailActivity book = openBook("b1");
        buttonSays(book, "¥19 购买");
        book.findViewById(R.id.btn_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        // Keeps a handle on the buy dialog so the next wait can tell when a different dialog has
        // replaced it.
        buy.findViewById(R.id.confirm_right).performClick();
        // Waits until the latest dialog is no longer the buy dialog, which means the server's
        // answer has opened the recharge prompt.
        idleUntil(() -> ShadowDialog.getLatestDialog() != buy, 5000);
        assertEquals("目前的余额不足，请先充值",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message)).getText().toString());
        // Neither the list of purchases nor the balance on the server may change after the
        // refusal.
        assertTrue(server().teachers().purchases("10001").isEmpty());
        assertEquals(100, server().teachers().gold("10001"));
    }

    @Test
    public void aBoughtBookIsRatedFromItsPageAndTheCommentIsListed() {
        login("13800000001");
        // Marking b1 as bought before the page opens makes the button read as rate, not buy.
        server().teachers().purchases("10001").add("b1");
        ExerciseBookDetailActivity book = openBook("b1");
        buttonSays(book, "我要评价");
        book.findViewById(R.id.btn_buy).performClick();
        // The rate screen is started for a result, and its `from_type` tells it that the rating
        // came from a book.
        Intent toRate = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals("ExercisesListActivity", toRate.getStringExtra("from_type"));

        EvaluateAudioActivity rate = start(EvaluateAudioActivity.class, toRate).get();
        ((EditText) rate.findViewById(R.id.evaluate_content)).setText("讲得很清楚");
        rate.findViewById(R.id.evaluate_confirm).performClick();
        // The rate screen finishes itself once the server has accepted the comment.
        idleUntil(rate::isFinishing, 5000);
        // Result code 1 is what the rate screen returns to the book page after a successful
        // submit.
        assertEquals(1, shadowOf(rate).getResultCode());
        Comment c = server().teachers().comments().get(0);
        assertEquals("b1", c.exercisesId);
        // The stored comment keeps type 1, the same type later passed to the edit screen for a
        // book comment.
        assertEquals(1, c.type);
        assertEquals("讲得很清楚", c.comment);

        // The static starter is called with the book page as context, so the test can read the
        // intent it starts from that page's shadow.
        ExerciseEvaluateDetailActivity.start(book, "b1", true);
        ExerciseEvaluateDetailActivity comments = start(ExerciseEvaluateDetailActivity.class, shadowOf(book).getNextStartedActivity()).get();
        // One comment on the server gives one row on the comment list.
        ListAdapter list = rows(comments, R.id.evaluate_ptr_listview, 1);
        assertEquals("李明", ((com.calsazo.education.model.EvaluateListItem) list.getItem(0)).user_loginname);
    }

    @Test
    public void aCourseWareRatingSendsItsStarsAndTextClosesAndIsListedFromThePurchaseScreen() {
        login("13800000001");
        Intent intent = new Intent(context, EvaluateActivity.class).putExtra("course_ware_id", "12");
        EvaluateActivity rate = start(EvaluateActivity.class, intent).get();
        ((RatingBar) rate.findViewById(R.id.evaluate_score)).setRating(4);
        ((EditText) rate.findViewById(R.id.evaluate_content)).setText("很有帮助");
        // The server receives the star rating as text, so 4 stars arrive as "4".
        rate.findViewById(R.id.evaluate_confirm).performClick();
        idleUntil(rate::isFinishing, 5000);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> c = server().teachers().courseWareComments().get(0);
        assertEquals("4", c.get("star"));
        assertEquals("很有帮助", c.get("content"));

        Intent toPurchase = new Intent(context, BasePayActivity.class).putExtra(BasePayActivity.EXTRA_CHANNEL, "COURSE_WARE");
        BasePayActivity purchase = start(BasePayActivity.class, toPurchase).get();
        // The pay fragment keeps the course id in a field that this screen sets from data not
        // loaded here, so the test sets it to 12 by reflection. The evaluate link then carries
        // that course.
        ReflectionHelpers.setField(purchase.getSupportFragmentManager().findFragmentById(R.id.pay_container), "courseId", 12);
        purchase.findViewById(R.id.evaluate_amount).performClick();
        Intent toList = shadowOf(purchase).getNextStartedActivity();
        // The course id is passed on as a string extra, so 12 becomes "12".
        assertEquals("12", toList.getStringExtra("course_ware_id"));
        EvaluateListActivity list = start(EvaluateListActivity.class, toList).get();
        View row = rows(list, R.id.evaluate_list_fragment, 1).getView(0, null, null);
        assertEquals("很有帮助", ((TextView) row.findViewById(R.id.evaluate_content)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.evaluate_time)).getText().toString();
        // The comment time has to show as year-month-day hour:minute. The assertion message prints
        // the actual text if it does not match.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void theBookStoreOnTheKnowledgeScreenSortsAndFilters() {
        login("13800000001");
        KnowledgePointActivity k = start(KnowledgePointActivity.class, new Intent(context, KnowledgePointActivity.class)).get();
        ((ViewGroup) k.findViewById(R.id.tab_strip)).getChildAt(1).performClick();   // 习题集
        // `FragmentPagerAdapter` tags each page "android:switcher:<pager id>:<position>", so this
        // finds the store fragment on tab 1.
        View store = k.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":1").getView();
        // The default order lists b1, b2 and b3.
        idleUntil(() -> "b1 b2 b3".equals(books(store)), 5000);

        store.findViewById(R.id.sort_layout).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) sort.getContentView().findViewById(R.id.list_popup)).performItemClick(null, 1, 1);   // 价格从高到低
        // Sorting by price from high to low moves b3 ahead of b2 while b1 stays first.
        idleUntil(() -> "b1 b3 b2".equals(books(store)), 5000);
        assertEquals("价格从高到低", ((TextView) store.findViewById(R.id.sort)).getText().toString());

        // While rows are shown, the pager's state row is hidden and reads as "".
        assertEquals("", footer(store, R.id.pull_refresh_list));

        store.findViewById(R.id.filter_layout).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) filter.findViewById(R.id.filter_grade_grid)).performItemClick(null, 4, 4);   // 初二
        ((GridView) filter.findViewById(R.id.filter_subject_grid)).performItemClick(null, 2, 2);   // 英语
        filter.findViewById(R.id.filter_ok).performClick();
        // This grade and subject match no book, so the list empties and the pager's row shows its
        // empty-state text.
        idleUntil(() -> "".equals(books(store)), 5000);
        assertEquals("暂时没有内容", footer(store, R.id.pull_refresh_list));

        store.findViewById(R.id.filter_layout).performClick();
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) filter.findViewById(R.id.filter_subject_grid)).performItemClick(null, 0, 0);   // 数学
        filter.findViewById(R.id.filter_ok).performClick();
        // The filter popup keeps the grade chosen before, so picking only a new subject gives that
        // grade plus the new subject. Books b1 and b2 match.
        idleUntil(() -> "b1 b2".equals(books(store)), 5000);
        assertEquals("初二 数学", ((TextView) store.findViewById(R.id.chooseGradeSubject)).getText().toString());
        assertEquals("", footer(store, R.id.pull_refresh_list));
    }

    @Test
    public void myBookCommentIsEditedAndTheListsAreTold() {
        login("13800000001");
        // The comment object is added to the server's own list, so the edit can be seen by reading
        // this same object afterwards.
        Comment mine = new Comment();
        mine.exercisesId = "b1";
        mine.userId = "10001";
        mine.type = 1;
        mine.comment = "讲得很清楚";
        server().teachers().comments().add(mine);
        Heard heard = new Heard();
        // Registers the listener before the edit screen opens, so the event posted when the edit
        // is saved is not missed.
        EventBus.getDefault().register(heard);
        Intent intent = new Intent(context, ExerciseEvaluateModifyActivity.class)
                .putExtra("exercises_id", "b1").putExtra("type", 1).putExtra("comment", mine.comment);
        ExerciseEvaluateModifyActivity edit = start(ExerciseEvaluateModifyActivity.class, intent).get();
        EditText text = (EditText) edit.findViewById(R.id.evaluate_content);
        assertEquals("讲得很清楚", text.getText().toString());
        text.setText("例题讲得很清楚");
        edit.findViewById(R.id.evaluate_confirm).performClick();
        idleUntil(edit::isFinishing, 5000);
        // Unregistering right after the screen finishes keeps the default bus from delivering to
        // this listener in later tests.
        EventBus.getDefault().unregister(heard);
        // The server updates the stored comment in place, so the object created above now holds
        // the new text.
        assertEquals("例题讲得很清楚", mine.comment);
        assertEquals("b1", heard.event.exercisesId);
        assertEquals("例题讲得很清楚", heard.event.comment);
    }

    @Test
    public void myBooksListsWhatIBought() {
        login("13800000001");
        // A book bought earlier is enough for it to appear on the screen listing the user's books.
        server().teachers().purchases("10001").add("b3");
        MySubjectBookActivity mine = start(MySubjectBookActivity.class, new Intent(context, MySubjectBookActivity.class)).get();
        ListAdapter list = rows(mine, R.id.pull_refresh_list, 1);
        assertEquals("b3", ((BdExerciseBookItem) list.getItem(0)).id);
    }
}
