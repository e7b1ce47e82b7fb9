/*
 * Opens the question list screen with an exercises_id extra and checks three outcomes. Book e1
 * gives two numbered rows. An unknown id gives a toast and an empty list whose empty view reads
 * 加载失败. With the network marked disconnected, the same empty text shows. The list and find helpers
 * locate the ListView anywhere under content_frame rather than by its own id.
 */
package com.calsazo.education.lesson;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.MyQuestionListActivity;
import com.calsazo.education.WithStubServer;

import cc.senior.oe.st.edy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** An exercise book's questions, one numbered row each. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionListTest extends WithStubServer {

    /**
     * Searches content_frame, so the ListView can sit at any depth inside the screen's fragment
     * layout.
     */
    private static ListView list(MyQuestionListActivity a) {
        return find(a.findViewById(R.id.content_frame));
    }

    /**
     * Depth-first search: the view itself is checked before its children, in child order, and the
     * first ListView found is returned, or null if there is none. The loop tests instanceof on
     * each pass, so a leaf view ends it at once.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MyQuestionListActivity open(String exercisesId) {
        return Robolectric.buildActivity(MyQuestionListActivity.class,
                new Intent().putExtra("exercises_id", exercisesId)).setup().get();
    }

    @Test
    public void listsTheBooksQuestions() {
        MyQuestionListActivity a = open("e1");
        idleUntil(() -> list(a).getAdapter().getCount() == 2, 5000);
        // Row 1 is built straight from the adapter. Its index text is 2, so the numbering starts
        // at 1.
        View second = list(a).getAdapter().getView(1, null, list(a));
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_item_index)).getText().toString());
        assertEquals("证明三角形内角和为180度", ((TextView) second.findViewById(R.id.tv_item_des)).getText().toString());
    }

    @Test
    public void anUnknownBookSaysSo() {
        MyQuestionListActivity a = open("nope");
        // The toast text is what tells the unknown book apart from a network failure; both leave
        // the same empty view.
        idleUntil(() -> "习题集不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(0, list(a).getAdapter().getCount());
        assertEquals("加载失败", ((TextView) list(a).getEmptyView()).getText().toString());
    }

    @Test
    public void offlineTheBookSaysLoadingFailed() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as disconnected Wi-Fi before the activity is created, so the
        // screen sees no connection on its first load. The assertion runs right after setup, with
        // no idle wait.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MyQuestionListActivity a = open("e1");
        assertEquals("加载失败", ((TextView) list(a).getEmptyView()).getText().toString());
    }
}
