/*
 * Drives the launch flow, the "Me" hub and the push routing through Robolectric, on top of
 * HomeFlowBase's login, activity starts and service starts. Each test starts its screens, waits
 * with idleUntil until the server has been called or the view shows data, then reads the next
 * started activity or service from the shadow queues. Results between screens are handed over by
 * hand with receiveResult, because each activity built here runs on its own. Static switches such
 * as WXAPIFactory.installed and the update system properties are set back before the test ends, so
 * later tests start without them.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.circle.FakeContacts;
import com.calsazo.education.data.TagRepository;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ShareDialog;
import com.calsazo.education.xmpp.PushService;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.PushSender;
import stub.server.State;

/** The start, the "Me" hub and the push routing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeFlowBase {

    /**
     * Prefix of the app's class names, so an expected class reads APP +
     * "LoginActivity_InputMobile" and can be compared with a started intent's component class
     * name.
     */
    private static final String APP = "com.calsazo.education.";

    @Test
    public void homeOpensWithItsEntriesAndAGuestGoesToLoginAndBack() {
        // startHome passes the guide first, so this Home instance stays open instead of finishing
        // into the guide screen.
        HomeActivity home = startHome().get();
        for (int id : new int[] {R.id.camera, R.id.histroy, R.id.knowledge_logo, R.id.learn_circle_logo, R.id.me_logo}) {
            assertTrue(home.findViewById(id).hasOnClickListeners());
        }
        // The bind call and the filter download run in the background, so the test polls the
        // server's request log and the prefs for up to five seconds rather than checking once.
        idleUntil(() -> server().requests().stream().anyMatch(r -> r.contains("/api/device/bind")), 5000);
        // The push service is the first service the app asked to start; it is only queued here,
        // not run, since runStartedServices is not called.
        assertEquals(APP + "xmpp.PushService", startedClass(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()));
        SharedPreferences filter = context.getSharedPreferences("grade_subject", 0);
        // The counts 7 and 4 are the grade and subject entries of the seed data, written to the
        // "grade_subject" prefs once the download ends.
        idleUntil(() -> filter.getInt("grade_count", 0) == 7 && filter.getInt("subject_name_count", 0) == 4, 5000);
        assertEquals("初二", TagRepository.getTags(context).get(2).name);

        home.findViewById(R.id.me_logo).performClick();
        // With no user logged in, the Me button starts the login screen for a result instead of
        // opening the hub.
        ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(APP + "LoginActivity_InputMobile", startedClass(toLogin.intent));
        // The session prefs are written before the result arrives, just as the login screen would
        // write them before it finishes, so Home sees a logged-in user when it handles RESULT_OK
        // and goes on to the hub.
        login("13800000001");
        shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        assertEquals(PersonalSettingActivity.class.getName(), startedClass(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void meHubShowsTheUserAndItsTilesOpenTheirScreens() {
        // Logging in before Home starts makes the Me button open the hub directly rather than the
        // login screen.
        login("13800000001");
        HomeActivity home = startHome().get();
        home.findViewById(R.id.me_logo).performClick();
        Intent toHub = shadowOf(home).getNextStartedActivity();
        PersonalSettingActivity hub = start(PersonalSettingActivity.class, toHub).get();
        // The user's name appears only after the hub's profile request returns, hence the wait.
        idleUntil(() -> "李明".equals(((TextView) hub.findViewById(R.id.setting_name)).getText().toString()), 5000);

        String[] screens = {"InteractionStudyListActivity", "EnterCircleActivityNew", "MyDynamicActivity", "AudioWalletActivity",
                "AnswerEarnScoresActivity", "StoreActivity", "SettingActivity"};
        GridView grid = (GridView) hub.findViewById(R.id.setting_grid);
        // The seven names above are the tiles in grid order, so position i must start screens[i];
        // a tile added or moved fails here first.
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // performItemClick gets a real row view from the adapter, because a listener may read
            // the clicked view.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            assertEquals(APP + screens[i], startedClass(shadowOf(hub).getNextStartedActivity()));
        }

        while (shadowOf(hub).getNextStartedActivityForResult() != null) {
            // the tiles' starts, which the support fragment makes as starts for a result
        }
        hub.findViewById(R.id.setting_user_layout).performClick();
        // The profile screen is started only after a background step, so the test waits for it
        // with peek, which leaves the start in the queue for the next line.
        idleUntil(() -> shadowOf(hub).peekNextStartedActivityForResult() != null, 5000);
        Intent profile = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(APP + "PersonalDetailActivity", startedClass(profile));
        // The profile screen receives the whole user object, serialized in the intent, not only
        // its id.
        assertEquals("13800000001", ((com.calsazo.education.model.UserInfo) profile.getSerializableExtra("userInfo")).getMobile());
    }

    @Test
    public void theMeHubShowsTheNameEditedInTheProfileWhenItComesBack() {
        login("13800000001");
        // The hub is started on its own here, without Home, so that its pause and resume can be
        // driven directly.
        ActivityController<PersonalSettingActivity> hub = start(PersonalSettingActivity.class, new Intent(context, PersonalSettingActivity.class));
        TextView name = (TextView) hub.get().findViewById(R.id.setting_name);
        idleUntil(() -> "李明".equals(name.getText().toString()), 5000);
        // Pausing the hub while the profile screens run copies the real order of events, so the
        // name must refresh in onResume and not only in onCreate.
        hub.pause();
        PersonalDetailActivity detail = start(PersonalDetailActivity.class, new Intent(context, PersonalDetailActivity.class)
                .putExtra("userInfo", AppPrefs.getCurrentUser(context))).get();
        detail.findViewById(R.id.name_rl).performClick();
        ShadowActivity.IntentForResult toName = shadowOf(detail).getNextStartedActivityForResult();
        UpdateNameAndSchoolActivity edit = start(UpdateNameAndSchoolActivity.class, toName.intent).get();
        ((EditText) edit.findViewById(R.id.mobile_et)).setText("王小明");
        edit.findViewById(R.id.verfy_btn).performClick();
        idleUntil(edit::isFinishing, 5000);
        // The edit screen's result code and intent are passed to the profile screen by hand,
        // because separately built activities do not deliver results to each other.
        shadowOf(detail).receiveResult(toName.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        hub.resume();
        // Only resuming the hub shows the new name, which proves the hub reloads the user on
        // resume.
        idleUntil(() -> "王小明".equals(name.getText().toString()), 5000);
    }

    @Test
    public void theCameraIconBringsBackTheRunningHomeWithItsCamera() {
        CameraEntranceActivity icon = start(CameraEntranceActivity.class, new Intent(context, CameraEntranceActivity.class)).get();
        Intent toHome = shadowOf(icon).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), startedClass(toHome));
        assertEquals("openCamera", toHome.getStringExtra("type"));
        // The mask keeps only these two bits, so the check passes whatever other flags are set, as
        // long as both of these are.
        int bringBack = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(bringBack, toHome.getFlags() & bringBack);
        assertTrue(icon.isFinishing());
    }

    @Test
    public void theFirstLaunchShowsTheGuideWhichEntersHomeAndLaterLaunchesDoNot() {
        // No passGuide here, so the first Home acts as a first launch: it finishes itself and
        // queues the guide screen.
        HomeActivity first = start(HomeActivity.class, new Intent(context, HomeActivity.class)).get();
        assertTrue(first.isFinishing());
        GuideActivity guide = start(GuideActivity.class, shadowOf(first).getNextStartedActivity()).get();
        assertTrue(((AnimationDrawable) ((ImageView) guide.findViewById(R.id.guide_person)).getDrawable()).isRunning());
        guide.findViewById(R.id.guide_enter).performClick();
        assertTrue(guide.isFinishing());
        Intent toHome = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), startedClass(toHome));
        assertTrue(start(HomeActivity.class, toHome).get().findViewById(R.id.me_logo).hasOnClickListeners());
        // A fourth Home, started after the guide was left through its button, no longer finishes,
        // so passing the guide is stored across launches.
        assertFalse(start(HomeActivity.class, new Intent(context, HomeActivity.class)).get().isFinishing());
    }

    @Test
    public void aContactPickedFromTheMeHubGetsTheInviteSms() {
        State.User user = login("13800000001");
        // The contacts provider is replaced for this test, so the picked URI with id 2 resolves to
        // that provider's row and its phone number.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2");
        PersonalSettingActivity hub = start(PersonalSettingActivity.class, new Intent(context, PersonalSettingActivity.class)).get();
        ShareDialog share = new ShareDialog(hub, null, 2, "邀请", "", "");
        share.show();
        ((GridView) share.findViewById(R.id.grid)).performItemClick(null, 5, 5);
        // Share type 2 with grid position 5 starts the contact picker for a result with request
        // code 90, which the hub must answer with the SMS.
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(90, pick.requestCode);

        // Handing back the contact URI makes the hub look up the number and start an SMS intent
        // whose body begins with the user's invite code.
        shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        Intent sms = shadowOf(hub).getNextStartedActivity();
        assertEquals("smsto:13900000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("邀请码：" + user.invite_code + "下载"));
    }

    @Test
    public void loggingOutAfterAWeChatShareClosesTheMeHub() {
        login("13800000001");
        // The WeChat switches are static, so they are set just around the share click, and
        // installed is set back to false right after it so no later step or test sees an installed
        // app.
        WXAPIFactory.installed = true;
        WXAPIFactory.sentMessages.clear();
        PersonalSettingActivity hub = start(PersonalSettingActivity.class, new Intent(context, PersonalSettingActivity.class)).get();
        ShareDialog share = new ShareDialog(hub, null, 1, "分享", "", "");
        share.show();
        ((GridView) share.findViewById(R.id.grid)).performItemClick(null, 1, 1);
        WXAPIFactory.installed = false;
        assertEquals(1, WXAPIFactory.sentMessages.size());

        hub.findViewById(R.id.setting_user_layout).performClick();
        idleUntil(() -> shadowOf(hub).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult toDetail = shadowOf(hub).getNextStartedActivityForResult();
        PersonalDetailActivity detail = start(PersonalDetailActivity.class, toDetail.intent).get();
        detail.findViewById(R.id.exit_btn).performClick();
        idleUntil(detail::isFinishing, 5000);
        // The result code the profile screen finished with after logging out is passed to the hub,
        // which must close itself on it.
        shadowOf(hub).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), null);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void pushIntentsOpenTheirScreensAndBackTwiceExits() {
        login("13800000001");
        ActivityController<HomeActivity> c = startHome();
        // Each row is a push type, up to two extra key and value pairs at indexes 1 and 2 and at 3
        // and 4, and the screen expected at index 5; null keys mean the row has fewer extras.
        Object[][] cases = {
            {"competion", "pushType", 3040, "topicId", "t1", "AnswerDetailActivity"},
            {"redPacket", null, null, null, null, "AudioWalletActivity"},
            {"hottopic", "topicId", "t2", null, null, "CircleDetailActivity"},
            {"openGG", "title", "活动", "imageUrl", "http://download.example/a.png", "OpsDetailActivity"},
            {"pushUpdate", null, null, null, null, "SettingActivity"},
            {"pushChat", "chatType", "detail", "teacherId", "9", "InteractionStudyDetailActivity"},
            {"pushChat", "chatType", "list", null, null, "InteractionStudyListActivity"},
            {"pushEnterReply", "isOneReply", false, null, null, "MessageListActivity"},
            {"showNewAudio", "pushCount", 2, "image_id", "img1", "HistoryActivity"},
            {"openCamera", null, null, null, null, "CWACCameraActivity"},
        };
        for (Object[] k : cases) {
            Intent push = new Intent(context, HomeActivity.class).putExtra("type", (String) k[0]);
            // i takes 1 and 3; each value is put with its own Java type, so "competion" gets
            // pushType as the int 3040 and topicId as the string "t1", and isOneReply goes in as a
            // boolean, matching how the app reads these extras back.
            for (int i = 1; i < 5; i += 2) {
                if (k[i] instanceof String && k[i + 1] instanceof Integer) {
                    push.putExtra((String) k[i], (Integer) k[i + 1]);
                } else if (k[i] instanceof String && k[i + 1] instanceof Boolean) {
                    push.putExtra((String) k[i], (Boolean) k[i + 1]);
                } else if (k[i] != null) {
                    push.putExtra((String) k[i], (String) k[i + 1]);
                }
            }
            // newIntent replays the push on the running Home, which is how a notification tap
            // reaches an open Home.
            c.newIntent(push);
            // The push type is the assertion message, so a failure names the row that routed
            // wrongly.
            assertEquals((String) k[0], APP + k[5], startedClass(shadowOf(c.get()).getNextStartedActivity()));
        }

        // Once the user is logged out, a reply push must go to the login screen instead of the
        // message list.
        AppPrefs.setLoggedIn(context, false);
        c.newIntent(new Intent(context, HomeActivity.class).putExtra("type", "pushEnterReply"));
        assertEquals(APP + "LoginActivity_InputMobile", startedClass(shadowOf(c.get()).getNextStartedActivity()));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only arms the exit and the second one finishes Home.
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(c.get().isFinishing());
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void anOfferedUpdateShowsTheUpdateDialogAtLaunch() {
        // The offered update is read from system properties, which are cleared in the finally
        // block so no other test sees an update.
        System.setProperty("umeng.update.version", "1.0");   // the app's own version is no update
        System.setProperty("umeng.update.log", "修复了拍照搜题的问题");
        try {
            startHome();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
            // The same launch with a higher version must now show the dialog, with the version in
            // its title and the property's log as its message.
            System.setProperty("umeng.update.version", "2.0");
            startHome();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
            assertEquals("修复了拍照搜题的问题", shadowOf(dialog).getMessage().toString());
            assertEquals("立即更新", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        } finally {
            System.clearProperty("umeng.update.version");
            System.clearProperty("umeng.update.log");
        }
    }

    @Test
    public void pushesThroughTheXmppServerAreCountedInNotificationsThatOpenTheirScreen() throws Exception {
        login("13800000001");
        ActivityController<HomeActivity> c = startHome();
        // Starting the queued services runs the push service, which logs in to the XMPP server and
        // stores the user's JID.
        runStartedServices();
        idleUntil(() -> !AppPrefs.getUserJid(context).isEmpty(), 15000);
        // The lower-cased device id is the address PushSender delivers to.
        String device = AppPrefs.getDeviceId(context).toLowerCase();
        // The count of notification 10050 is reset first, so the two pushes below give exactly 2.
        PushService.setNotifyCount(10050, 0);

        for (int i = 0; i < 2; i++) {
            PushSender.send(device, "{\"type\":\"openGG\",\"title\":\"热门活动\",\"imageUrl\":\"http://download.example/gg.png\",\"text\":\"新活动\"}");
        }
        // Two pushes of the same type add up on one notification with id 10050 instead of making
        // two.
        idleUntil(() -> PushService.getNotifyCount(10050) == 2, 10000);
        NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // The notification's pending intent is unwrapped to the intent it will start, so the tap
        // can be replayed on Home.
        Intent tap = shadowOf(shadowOf(nm).getNotification(10050).contentIntent).getSavedIntent();
        assertEquals("openGG", tap.getStringExtra("type"));
        assertTrue(AppPrefs.hasHotActivity(context));

        c.newIntent(tap);
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(APP + "OpsDetailActivity", startedClass(detail));
        assertEquals("热门活动", detail.getStringExtra("title"));
        // Opening the screen for one tap lowers the count from 2 to 1.
        assertEquals(1, PushService.getNotifyCount(10050));
    }
}
