/*
 * Tests for the points screens, each reached from the Me hub: hot activities, the points mall web
 * page and its plugin bridge, answer-to-earn, and sharing after buying an exercise. Most tests
 * start the hub, click one grid tile, and start the target activity with the intent the hub
 * launched. Data such as banners, unread counts and circle trends comes from the stub server, and
 * requests and published trends are checked on it.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.prefs.AppPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Answer to earn points, the points mall, hot activities and the share after buying an
 * exercise, each from the Me hub's tile or its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends HomeFlowBase {

    /** The Me hub's tile at position: 1 the board (its menu has hot activities), 4 answer to earn, 5 the points mall. */
    private Intent tile(int position) {
        // Starts a fresh hub for each call and clicks the tile through the adapter's own view for
        // that position. It returns the intent the hub started, and that intent is expected to be
        // non-null.
        Activity hub = start(PersonalSettingActivity.class, new Intent(context, PersonalSettingActivity.class)).get();
        GridView grid = (GridView) hub.findViewById(R.id.setting_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void hotActivitiesListTheServersAndARowOpensItsPage() {
        login("13800000001");
        EnterCircleActivityNew board = start(EnterCircleActivityNew.class, tile(1)).get();
        // The board's right button opens a popup whose first item starts the hot-activities list.
        board.mRightBtn.performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_lv))
                .performItemClick(null, 0, 0);
        OpsActivity ops = start(OpsActivity.class, shadowOf(board).getNextStartedActivity()).get();
        ListView list = ((PullToRefreshListView) ops.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits until both of the server's banners have loaded before reading row 0.
        idleUntil(() -> ops.banners.size() == 2, 5000);
        TextView row = (TextView) rows(list).getView(0, null, list);
        assertEquals("暑期学霸挑战赛", row.getText().toString());
        row.performClick();

        Intent toDetail = shadowOf(ops).getNextStartedActivity();
        OpsDetailActivity detail = start(OpsDetailActivity.class, toDetail).get();
        assertEquals("暑期学霸挑战赛", detail.mTitleTv.getText().toString());
        WebView page = (WebView) detail.findViewById(R.id.webView_ops);
        // The detail screen loads the page URL that the clicked row carried.
        assertEquals("http://www.app.example/ops/summer.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pointsMallLoadsItsPageAndAnswersThePagesCalls() throws Exception {
        login("13800000001");
        // getAuthInfo reads the mobile number and token from these prefs, so the mobile number has
        // to be saved first.
        AppPrefs.setUserMobile(context, "13800000001");
        StoreActivity store = start(StoreActivity.class, tile(5)).get();
        assertEquals("file:///android_asset/www/mall/mall.html", shadowOf(store.appView).getLastLoadedUrl());

        JSONObject auth = StoreActivity.getAuthInfo();
        assertEquals("13800000001", auth.getString("mobile"));
        assertEquals(AppPrefs.getHttpToken(context), auth.getString("token"));
        // The runScript action loads its argument as a javascript: URL in the mall's web view.
        new StorePlugin().execute("runScript", new JSONArray().put("location.reload()"), new org.apache.cordova.api.CallbackContext("Store1", store.appView));
        assertEquals("javascript:location.reload()", shadowOf(store.appView).getLastLoadedUrl()); // before the plugin's answer, posted, is loaded
        // Calls the web view's _cordovaNative bridge by reflection, as page script would, passing
        // the service, action, callback id and JSON arguments.
        Object bridge = shadowOf(store.appView).getJavascriptInterface("_cordovaNative");
        java.lang.reflect.Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        exec.invoke(bridge, "Store", "setTitle", "Store2", "[\"积分兑礼品\"]");
        // Runs the posted title update so the navigation title can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("积分兑礼品", ((TextView) store.findViewById(R.id.nav_title_tv)).getText().toString());

        HomeActivity.refreshStore(3030);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        store.findViewById(R.id.nav_right_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(store).getNextStartedActivityForResult();
        // The right button opens an image pick with request code 90. A cancelled result starts no
        // further activity.
        assertEquals(90, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(store).clearNextStartedActivities(); // the pick itself
        store.onActivityResult(90, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void answerToEarnShowsTheUnreadCountsAndOpensTheFilter() {
        login("13800000001");
        AnswerEarnScoresActivity scores = start(AnswerEarnScoresActivity.class, tile(4)).get();
        assertEquals(context.getString(R.string.answer_earn_score), scores.mTitleTv.getText().toString());
        // Waits for at least two unread-count requests to reach the server, then idles so their
        // answers are applied.
        idleUntil(() -> server().requests().stream().filter(r -> r.contains("/api/message/unread_count")).count() >= 2, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        scores.mRightInnerBtn.performClick();
        ShadowActivity.IntentForResult filter = shadowOf(scores).getNextStartedActivityForResult();
        // The filter opens the grade and subject picker with request code 11 and the
        // answer_earn_filter flag set.
        assertEquals(11, filter.requestCode);
        assertEquals(GradeSubjectActivity.class.getName(), startedClass(filter.intent));
        assertTrue(filter.intent.getBooleanExtra("answer_earn_filter", false));

        Intent page = new Intent(context, AnswerEarnScoreWebViewActivity.class).putExtra("url", "http://www.app.example/help/1.html");
        AnswerEarnScoreWebViewActivity web = start(AnswerEarnScoreWebViewActivity.class, page).get();
        assertEquals("http://www.app.example/help/1.html", shadowOf(web.appView).getLastLoadedUrl());
        // The web page's left navigation button finishes the activity.
        web.findViewById(R.id.nav_left_btn_web).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareAfterBuyingPublishesTheBoughtExerciseWithTheUsersWords() {
        login("13800000001");
        Intent intent = new Intent(context, ExerciseBuySuccessActivity.class).putExtra("id", "b1");
        ExerciseBuySuccessActivity done = start(ExerciseBuySuccessActivity.class, intent).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) done.findViewById(R.id.content)).setText("买了一本好习题册");
        // Publishing waits for the activity to finish. It then checks the success toast and that
        // the server holds a trend with id b1, the typed words and type 53.
        done.findViewById(R.id.publish).performClick();
        idleUntil(done::isFinishing, 5000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server().circle.trends.values().stream()
                .anyMatch(t -> "b1".equals(t.data_id) && "买了一本好习题册".equals(t.content) && t.type == 53));
    }
}
