/*
 * Exercises the friend features against the stub server: friend requests, nearby people with the
 * QR card and the location dialog, and a friend's profile. The profile tests cover support,
 * unfriending, followed teachers, bought books and posts, and there is also a friend rank test.
 * Each test seeds the server's circle data or users, signs in with logIn, builds activities, and
 * polls with idleUntil until server state or adapter rows change. lists and firstRow gather the
 * pull-to-refresh lists in view order, so a tab index picks that tab's list. Two tests switch the
 * network off through the ConnectivityManager shadow to check that a failed action dismisses its
 * progress dialog. They then restore the network and repeat the action.
 */
package com.calsazo.education.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.FindFriendActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.LearnCircleActivity;
import com.calsazo.education.MyPostActivity;
import com.calsazo.education.NearbyPeopleActivity;
import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.QRCodeActivity;
import com.calsazo.education.RankListActivity;
import com.calsazo.education.data.FriendAdapter;
import com.calsazo.education.model.CircleModel;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.CircleData;

/**
 * Friend requests, nearby students, a friend's profile with support and
 * unfriending, and the rank lists.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends CircleTest {

    /**
     * Collects into out the inner ListView of every PullToRefreshListView under root, depth first,
     * and returns out. It does not descend into a PullToRefreshListView itself.
     */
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

    /** The first row of a tab's list once it has one. */
    private static View firstRow(android.app.Activity a, int tab) {
        List<ListView> found = new ArrayList<ListView>();
        // The lists are gathered again on every poll because a tab may add its list later. For tab
        // 1, for example, the wait holds until at least two lists exist and the second one has a
        // row.
        idleUntil(() -> {
            found.clear();
            lists(a.getWindow().getDecorView(), found);
            return found.size() > tab && rows(found.get(tab)) != null
                    && rows(found.get(tab)).getCount() > 0;
        }, 5000);
        ListView list = found.get(tab);
        return rows(list).getView(0, null, list);
    }

    /**
     * Adds times separate support records from one user to another. A count of 2 therefore means
     * two entries in the server's list.
     */
    private void support(String from, String to, int times) {
        for (int i = 0; i < times; i++) {
            CircleData.Support s = new CircleData.Support();
            s.from = from;
            s.to = to;
            server().circle.supports.add(s);
        }
    }

    @Test
    public void aFriendRequestIsAcceptedAndTheNewFriendshipPublished() {
        CircleData.FriendRequest request = new CircleData.FriendRequest();
        request.request_id = "r1";
        request.from = "10002";
        request.to = "10001";
        // The request from 10002 to 10001 is stored under r1 before sign-in, so the first list of
        // the find-friend screen shows it.
        request.time = System.currentTimeMillis();
        server().circle.requests.put("r1", request);
        logIn("10001");

        FindFriendActivity a = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
        View row = firstRow(a, 0);
        assertTrue(texts(row).contains("王芳"));
        // Accepting makes the two users friends on the server. It then starts the publish screen
        // with type 54 for a trend whose data id is the new friend.
        row.findViewById(R.id.accept).performClick();
        idleUntil(() -> server().circle.areFriends("10001", "10002"), 5000);

        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        Intent publish = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishDynamicCommonActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(54, publish.getIntExtra("type", 0));
        PublishDynamicCommonActivity p = Robolectric.buildActivity(PublishDynamicCommonActivity.class, publish).setup().get();
        ConnectivityManager cm = (ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);   // offline: 发布 fails and the 发布中 dialog goes away
        // The first tap runs while offline: the failure toast shows and the progress dialog is
        // dismissed. With the network restored, the same tap posts exactly one trend.
        p.rightTv.performClick();
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
        assertFalse("发布中 dialog still up", ShadowDialog.getLatestDialog().isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        p.rightTv.performClick();
        idleUntil(() -> server().circle.trends.size() == 1, 5000);
        CircleData.Trend trend = server().circle.trends.values().iterator().next();
        assertEquals("10002", trend.data_id);
        assertEquals("我们成为好友啦", trend.content);
    }

    @Test
    public void nearbyTeachersAndStudentsAreFoundAroundTheLocatedPlace() throws Exception {
        // Places 10002 near the coordinates 10001 is located at, whose latitude 39.9087 is
        // asserted below, so the student tab finds 10002.
        server().user("10002").latitude = 39.91;
        server().user("10002").longitude = 116.40;
        logIn("10001");
        NearbyPeopleActivity a = Robolectric.buildActivity(NearbyPeopleActivity.class).setup().get();
        // Tab 0 lists teachers; tab 1 (同学) the students near the stand-in location in Beijing.
        View row = firstRow(a, 1);
        assertTrue(texts(row).contains("王芳"));
        // Locating also stores 10001's own latitude on the server, checked to within 1e-6.
        assertEquals(39.9087, server().user("10001").latitude, 1e-6);
        assertTrue(texts(firstRow(a, 0)).contains("张老师"));   // the 老师 tab locates too, opened before any fix

        View qrButton = a.findViewById(R.id.title_bar_right_inner);
        assertEquals(View.VISIBLE, qrButton.getVisibility());
        qrButton.performClick();
        Intent qr = shadowOf(a).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        QRCodeActivity card = Robolectric.buildActivity(QRCodeActivity.class, qr).setup().get();
        // Copies the QR bitmap's pixels into a ZXing luminance source and decodes them. The
        // decoded text must equal 10001's invite code.
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals(server().user("10001").invite_code, new QRCodeReader().decode(scanned).getText());

        Thread.sleep(900); // past AppUtils.isFastClick's window
        a.findViewById(R.id.title_bar_right).performClick();   // 定位: the address reads on one line
        // Runs the tasks pending on the main looper so the location dialog is up before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog located = ShadowDialog.getLatestDialog();
        TextView place = located.findViewById(R.id.tv_location_dialog_msg);
        assertTrue(place.getText().toString().startsWith("北京市"));
        assertTrue(place.getWidth() >= place.length() * place.getTextSize());   // a CJK glyph is as wide as the size
    }

    @Test
    public void aFriendIsSupportedFromTheProfileAndThenUnfriended() {
        server().circle.befriend("10001", "10002");
        logIn("10001");
        ActivityController<LearnCircleActivity> circle = Robolectric.buildActivity(LearnCircleActivity.class).setup();
        ArrayList<View> tabs = new ArrayList<View>();
        // Finds the views whose text contains 好友 and taps the one whose text is exactly that,
        // which selects the friends tab.
        circle.get().getWindow().getDecorView().findViewsWithText(tabs, "好友", View.FIND_VIEWS_WITH_TEXT);
        tabs.stream().filter(t -> "好友".equals(((TextView) t).getText().toString())).findFirst().get().performClick();
        // True when any pull-to-refresh list on the circle screen has a FriendAdapter row whose
        // texts include the friend's name. After unfriending it is reused to wait for that row to
        // go.
        BooleanSupplier listed = () -> {
            for (ListView friends : lists(circle.get().getWindow().getDecorView(), new ArrayList<ListView>())) {
                for (int i = 0; rows(friends) instanceof FriendAdapter && i < rows(friends).getCount(); i++) {
                    if (texts(rows(friends).getView(i, null, friends)).contains("王芳")) {
                        return true;
                    }
                }
            }
            return false;
        };
        idleUntil(listed, 5000);
        Intent intent = new Intent(context, FriendDetailActivity.class).putExtra("friend_id", "10002");
        FriendDetailActivity a = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        idleUntil(() -> texts(a.getWindow().getDecorView()).contains("王芳"), 5000);
        assertTrue(texts(a.getWindow().getDecorView()).contains("2条"));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);   // offline: the wait dialog goes away again
        a.findViewById(R.id.support_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.support_button).performClick();
        // The online tap opens a dialog that has its own support_button. Tapping that button
        // raises 10002's support count on the server to 1 and shows the success text in the same
        // dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.support_button) != null, 5000);
        android.app.Dialog supportDialog = ShadowDialog.getLatestDialog();
        supportDialog.findViewById(R.id.support_button).performClick();
        idleUntil(() -> server().circle.supportCount("10002") == 1, 5000);
        idleUntil(() -> texts(supportDialog.getWindow().getDecorView()).contains("支持成功！"), 5000);

        // Menu item 0 unfriends after a confirm. The profile finishes, the friendship is removed
        // on the server, and resuming the circle reloads the friends tab without the row.
        a.mRightBtn.performClick();
        PopupWindow menu = latestPopup();
        ((ListView) menu.getContentView().findViewById(R.id.action_lv)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        idleUntil(a::isFinishing, 5000);
        assertFalse(server().circle.areFriends("10001", "10002"));
        circle.pause().resume();   // back on the 好友 tab
        idleUntil(() -> !listed.getAsBoolean(), 5000);
        assertFalse(listed.getAsBoolean());
    }

    @Test
    public void aFriendsProfileCountsTheTeachersTheyFollowAndListsTheBooksTheyBought() {
        server().circle.befriend("10001", "10002");
        server().teachers().follows("10002").add("t1");
        server().teachers().purchases("10002").add("b1");
        logIn("10001");
        Intent intent = new Intent(context, FriendDetailActivity.class).putExtra("friend_id", "10002");
        FriendDetailActivity a = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.friend_detail_list);
        // Four rows are expected. Row 1 counts the one followed teacher as 1位, row 2 the one
        // purchase as 1个, and row 3 shows the bought book's title.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("1位"));
        assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("1个"));
        assertTrue(texts(list.getAdapter().getView(3, null, list)).contains("初二几何专题"));
    }

    @Test
    public void aFriendsPostsCarryTheirName() {
        server().circle.befriend("10001", "10002");
        logIn("10001");
        Intent intent = new Intent(context, FriendDetailActivity.class).putExtra("friend_id", "10002");
        FriendDetailActivity a = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.friend_detail_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        // Row 0 opens the friend's posts screen with the other-person title. The wait passes only
        // once status-3 rows exist and every one of them carries the friend's name.
        list.performItemClick(null, 0, 0);
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("Ta发布的帖子", posts.mTitleTv.getText().toString());
        idleUntil(() -> {
            Cursor c = context.getContentResolver().query(CircleModel.Columns.URI, new String[]{"userName"}, "status = ?", new String[]{"3"}, null);
            boolean his = c.getCount() > 0;
            while (c.moveToNext()) {
                his &= "王芳".equals(c.getString(0));
            }
            c.close();
            return his;
        }, 5000);
    }

    @Test
    public void theFriendRankOrdersMeAndMyFriendsBySupports() {
        server().circle.befriend("10001", "10002");
        // Two supports from 10001 to 10002 rank the friend first, with the signed-in user second.
        support("10001", "10002", 2);
        logIn("10001");
        RankListActivity a = Robolectric.buildActivity(RankListActivity.class).setup().get();
        View first = firstRow(a, 0);
        assertTrue(texts(first).contains("王芳"));
        ListView list = lists(a.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        assertTrue(texts(rows(list).getView(1, null, list)).contains("李明"));
        // getInstance must return the very activity just built.
        assertTrue(RankListActivity.getInstance() == a);
    }
}
