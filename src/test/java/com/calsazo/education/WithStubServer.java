package com.calsazo.education;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calsazo.education.data.EducationDbHelper;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.prefs.AppPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cc.senior.oe.st.edy.R;

import stub.server.State;
import stub.server.StubServer;

/**
 * Base of the tests that talk to the backend: starts the stand-in server before the test class runs
 * and stops it after; each test starts from the seed state and a fresh database. Subclasses keep
 * {@code @RunWith(RobolectricTestRunner.class)}.
 */
public abstract class WithStubServer {

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void resetServer() throws ReflectiveOperationException {
        StubServer.state().reset();
        resetDatabase();
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime"); // a click of the test before is no repeat
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    /** The open helper is a process-wide singleton; each test's application gets a new one. */
    public static void resetDatabase() throws ReflectiveOperationException {
        Field instance = EducationDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((EducationDbHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    /** A fresh install's first launch as a user passes it: Home shows the guide, whose 立即体验 opens Home. */
    protected static void passGuide() {
        if (!AppPrefs.isFirstLaunch(RuntimeEnvironment.getApplication())) {
            return;
        }
        Activity first = Robolectric.buildActivity(HomeActivity.class).create().get();
        Activity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.guide_enter).performClick();
        shadowOf(guide).clearNextStartedActivities();
    }

    /** The server's users, sessions, codes, files and request log. */
    protected static State server() {
        return StubServer.state();
    }

    /** A list's own rows: its adapter without the header and footer rows the list adds (a pull list's loading rows). */
    protected static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** A tap on the list's row showing the adapter's row n: the position the list reports counts its header rows. */
    protected static void tap(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** A finger dragging the list by dy pixels (down when positive). */
    protected static void drag(PullToRefreshListView list, float dy) {
        float y = dy > 0 ? 10 : 400;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** A finger's tap on the middle of {@code target}, handed to {@code root} (its screen part or list) as a screen does. */
    protected static void fingerTap(View root, View target) {
        int[] r = new int[2];
        int[] t = new int[2];
        root.getLocationInWindow(r);
        target.getLocationInWindow(t);
        float x = t[0] - r[0] + target.getWidth() / 2f;
        float y = t[1] - r[1] + target.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Runs the main looper until {@code done} holds (network replies arrive on other threads and are
     * posted to the main looper); fails after {@code timeoutMs}. {@code done} is asked under the server's
     * lock, so it sees a request's changes whole.
     */
    protected static void idleUntil(BooleanSupplier done, long timeoutMs) {
        // Counted in sleeps: System.nanoTime is Robolectric's paused clock inside the test.
        for (long waited = 0; ; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (StubServer.state()) {
                if (done.getAsBoolean()) {
                    return;
                }
            }
            if (waited > timeoutMs) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
