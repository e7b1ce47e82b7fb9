/*
 * Drives the invite and share screens against the stub server and the FakeContacts provider, which
 * is registered under the contacts authority. Each test signs in user 10001 through the base class
 * and builds an activity with Robolectric. It then polls with idleUntil until background work
 * shows up in the local friend table, in the server's recorded requests or in a list adapter. The
 * QQ and Weibo capture lists are static, so the @Before step empties them. The share test walks
 * the board's share grid three times: once for QQ, once for Weibo and once for SMS.
 */
package com.calsazo.education.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.EnterCircleActivityNew;
import com.calsazo.education.InviteFriendsActivity;
import com.calsazo.education.model.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.remote.service.RemoteServiceStub;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.api.StatusesAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Contacts into the friend table, an SMS invite, and a post shared to QQ, to Weibo and by SMS to a
 * picked contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndShareTest extends CircleTest {

    @Before
    public void addressBook() {
        // Routes every contacts query made during the test to FakeContacts. The invite list and
        // the SMS share's picked-contact lookup therefore both read its two people.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Both capture lists are static, so a share recorded by an earlier test would otherwise
        // satisfy the size checks below.
        Tencent.sharedToQQ.clear();
        StatusesAPI.posted.clear();
    }

    /**
     * Counts the friend table's rows with a full query. The cursor is closed on each call because
     * idleUntil calls this repeatedly.
     */
    private int friendRows() {
        Cursor c = context.getContentResolver().query(Friend.Columns.URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void contactsAreListedAndAnInviteIsSentBySms() {
        logIn("10001");
        InviteFriendsActivity a = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // Waits first for both contacts to be copied into the friend table, then for the server to
        // hold 10001's uploaded address book. That upload must include "+86 138-0000-0002" in its
        // stripped form, 13800000002.
        idleUntil(() -> friendRows() == 2, 5000);
        idleUntil(() -> server().circle.addressBooks.containsKey("10001")
                && server().circle.addressBooks.get("10001").contains("13800000002"), 5000);
        ListView contacts = (ListView) a.findViewById(R.id.lv_contacts);
        idleUntil(() -> contacts.getAdapter().getCount() == 2, 5000);
        // Sorted by letter: 陈静 (C) before 张伟 (Z), whose +86 and dashes are stripped.
        Cursor first = (Cursor) contacts.getAdapter().getItem(0);
        assertEquals("陈静", first.getString(first.getColumnIndex(Friend.Columns.DISPLAY_NAME)));

        // 张伟's number is a user's: the server's answer marks him installed
        idleUntil(() -> "已安装".equals(((TextView) contacts.getChildAt(1).findViewById(R.id.btn_invite)).getText().toString()), 5000);
        // Tapping the invite of a contact already marked installed starts no activity.
        fingerTap(contacts, contacts.getChildAt(1).findViewById(R.id.btn_invite));
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        fingerTap(contacts, contacts.getChildAt(0).findViewById(R.id.btn_invite));   // the row takes a tap on its 邀请
        // The first row is the contact with number 13900000009. Its tap opens an smsto intent for
        // that number and stamps the row's invite time in the friend table.
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:13900000009"), sms.getData());
        Cursor row = context.getContentResolver().query(Friend.Columns.URI, null, "number = ?",
                new String[]{"13900000009"}, null);
        row.moveToFirst();
        assertTrue(row.getLong(row.getColumnIndex(Friend.Columns.INVITE_SMS_TIME_STAMP)) > 0);
        row.close();
        // The invite's update reloads the list; the reload's own updates bring no upload (nor reload).
        int[] idles = {0};
        // This waits on a pass count rather than on a state: the lambda turns true only on the
        // 26th pass. Any further upload thus has time to arrive before the test checks that
        // exactly one upload request was made.
        idleUntil(() -> ++idles[0] > 25, 5000);
        assertEquals(1, server().requests().stream().filter(r -> r.contains("/api/address/upload")).count());
    }

    /**
     * Returns the inner ListView of the first PullToRefreshListView found depth first under root.
     * Returns null when there is none; a plain ListView is never matched.
     */
    private static ListView firstList(View root) {
        if (root instanceof PullToRefreshListView) {
            return ((PullToRefreshListView) root).getRefreshableView();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) root).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Opens the board and taps the share of its first post; answers the share grid. */
    private GridView shareFromBoard(EnterCircleActivityNew a) {
        // The board's first pull-to-refresh list holds the posts. A freshly inflated first row
        // supplies the share button, and its click opens the dialog whose grid is returned.
        ListView starred = firstList(a.getWindow().getDecorView());
        idleUntil(() -> rows(starred) != null && rows(starred).getCount() > 0, 5000);
        rows(starred).getView(0, null, starred).findViewById(R.id.share_ll).performClick();
        return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
    }

    @Test
    public void aPostIsSharedToQqToWeiboAndBySms() {
        logIn("10001");
        EnterCircleActivityNew a = Robolectric.buildActivity(EnterCircleActivityNew.class).setup().get();
        String link = "http://webapi.sample-edu.example:3000/api/share_topic/1";

        // Grid item 3 leads to the QQ share, which is checked through the targetUrl of the bundle
        // recorded by Tencent.
        shareFromBoard(a).performItemClick(null, 3, 3);
        idleUntil(() -> Tencent.sharedToQQ.size() == 1, 5000);
        assertEquals(link, Tencent.sharedToQQ.get(0).getString("targetUrl"));

        // Weibo: the Weibo app's sign-on service names its sign-in activity, which the share starts;
        // its answer reaches the host's result, which signs in and posts the text.
        ComponentName service = new ComponentName("com.sina.weibo", "com.sina.weibo.RemoteSSOService");
        // These registrations make the Weibo package's service and sign-in activity resolvable.
        // The bound stub answers with the package name and the class of that activity.
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.sina.weibo.remotessoservice"));
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.sina.weibo", "com.sina.weibo.SSOActivity"));
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.sina.weibo.remotessoservice").setPackage("com.sina.weibo"), service, new RemoteServiceStub() {
                    public String getPrimaryValue() {
                        return "com.sina.weibo";
                    }

                    public String getSecondaryValue() {
                        return "com.sina.weibo.SSOActivity";
                    }
                });
        // Grid item 4 starts the Weibo sign-in for a result. Nothing may be posted until that
        // result is delivered.
        shareFromBoard(a).performItemClick(null, 4, 4);
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        // The sign-in must be started with this exact request code, because the result below is
        // delivered against it.
        assertEquals(32973, signIn.requestCode);
        assertTrue(StatusesAPI.posted.isEmpty());
        // Delivers a successful sign-in with a token and an expiry as extras. After this exactly
        // one status must be posted, consisting of the share text followed by the link.
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "weibo-token").putExtra("expires_in", "86400"));
        idleUntil(() -> StatusesAPI.posted.size() == 1, 5000);
        assertEquals("这个帖子超级赞，快来感受下！" + link, StatusesAPI.posted.get(0)[0]);

        // SMS: pick a contact (request 90), then the SMS app opens with the text.
        shareFromBoard(a).performItemClick(null, 5, 5);
        // Item 5 starts an ACTION_PICK for a result. Answering with contacts/2 makes FakeContacts
        // return the person whose id is 2, so 13900000009 becomes the smsto target and the share
        // text goes in sms_body.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:13900000009"), sms.getData());
        assertEquals("这个帖子超级赞，快来感受下！" + link, sms.getStringExtra("sms_body"));
    }
}
