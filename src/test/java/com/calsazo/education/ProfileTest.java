/*
 * Drives the profile detail screen through its rows and checks each edit twice: on the server's
 * State.User record and on the user AppPrefs stores. When a row starts a screen for a result, the
 * test starts that screen from the same intent, works it, and hands its result back with
 * receiveResult, because Robolectric does not return results between activities by itself. Four
 * tests begin with openProfile, which fills the shared detail field. Server replies arrive
 * asynchronously, so idleUntil waits for each change before the next step relies on it.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.api.LoginDialogHelper;
import com.calsazo.education.model.TagModel;
import com.calsazo.education.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** The profile detail's edits, the settings pages and the question filter. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountFlowBase {

    /**
     * Set by openProfile and read by tap and the tests that follow it, so tap only works after
     * openProfile has run.
     */
    private PersonalDetailActivity detail;

    /** The profile as the Me hub's header opens it: the stored user as the "userInfo" extra. */
    private State.User openProfile() {
        // The returned State.User is the server's own record, so later assertions on its fields
        // see what the edit requests changed.
        State.User user = login("13800000001");
        // Passes the user AppPrefs saved at login as the userInfo extra, so the profile starts
        // from the app's stored copy and not from the server's record.
        Intent intent = new Intent(context, PersonalDetailActivity.class).putExtra("userInfo", AppPrefs.getCurrentUser(context));
        detail = start(PersonalDetailActivity.class, intent);
        return user;
    }

    /** Taps a row of the profile and returns the screen it opens for a result. */
    private ShadowActivity.IntentForResult tap(int id) {
        // performClick runs the row's handler at once, so any intent it started for a result is
        // already queued; the next call removes it from the queue and returns null when nothing
        // was started.
        detail.findViewById(id).performClick();
        return shadowOf(detail).getNextStartedActivityForResult();
    }

    private static void pick(ListView list, String name) {
        // The list is filled from a server reply, so this waits up to 5000 ms for the row to
        // appear; nothing runs on the main thread between this wait and the second lookup, which
        // therefore finds the same row.
        idleUntil(() -> list.getAdapter() != null && indexOf(list, name) >= 0, 5000);
        int i = indexOf(list, name);
        // Passes no view and uses the position as the id argument too.
        list.performItemClick(null, i, i);
    }

    private static int indexOf(ListView list, String name) {
        // Builds each row's view anew with getView and compares the text of android.R.id.text1,
        // skipping rows that have no such view; -1 means no match, which pick's wait treats as not
        // loaded yet.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1) != null
                    && name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void nameGenderAreaAndSchoolEditsReachTheServer() {
        State.User user = openProfile();

        // The name screen is started from the intent the profile sent, so it gets exactly the
        // extras the profile put there.
        ShadowActivity.IntentForResult toName = tap(R.id.name_rl);
        UpdateNameAndSchoolActivity name = start(UpdateNameAndSchoolActivity.class, toName.intent);
        ((EditText) name.findViewById(R.id.mobile_et)).setText("李小明");
        name.findViewById(R.id.verfy_btn).performClick();
        // The screen finishes once the save is done, and the server's loginname is checked only
        // after that.
        idleUntil(name::isFinishing, 5000);
        assertEquals("李小明", user.loginname);
        // Forwards the name screen's result code and intent to the profile; the wait after it
        // covers the profile writing the new name into AppPrefs.
        shadowOf(detail).receiveResult(toName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        idleUntil(() -> "李小明".equals(AppPrefs.getCurrentUser(context).getLoginname()), 5000);

        // The gender row opens a dialog rather than a screen, and tapping the girl option sends
        // the change straight away, after which the server's gender reads 2.
        detail.findViewById(R.id.gender_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_girl).performClick();
        idleUntil(() -> user.gender == 2, 5000);

        // Gives the server record a school before the area changes; without one, the later
        // empty-school assertion would pass even if the area change left the school alone.
        user.edu_school = "北京四中";
        user.edu_school_id = 5;
        ShadowActivity.IntentForResult toArea = tap(R.id.area_rl);
        AreaChoiceActivity area = start(AreaChoiceActivity.class, toArea.intent);
        ListView areas = (ListView) area.findViewById(R.id.area_lv);
        // The same list serves two levels: picking 广东 reloads it with that province's cities, and
        // pick then waits for 广州 to appear.
        pick(areas, "广东");
        pick(areas, "广州");
        assertTrue(area.isFinishing());
        // The area screen finishes on the city tap itself with result code 100, and that same code
        // is forwarded to the profile.
        assertEquals(100, shadowOf(area).getResultCode());
        shadowOf(detail).receiveResult(toArea.intent, 100, shadowOf(area).getResultIntent());
        idleUntil(() -> "广东".equals(AppPrefs.getCurrentUser(context).getEdu_province()), 5000);
        assertEquals(31, user.city_id);
        assertEquals("", user.edu_school);   // the old city's school goes with it

        ShadowActivity.IntentForResult toSchool = tap(R.id.school_rl);
        SetSchoolActivity school = start(SetSchoolActivity.class, toSchool.intent);
        // The school screen has a district list and a school list; the school list is filled for
        // the picked district, so the second pick waits for it.
        pick((ListView) school.findViewById(R.id.city_lv), "天河区");
        pick((ListView) school.findViewById(R.id.school_lv), "天河中学");
        idleUntil(school::isFinishing, 5000);
        // The school screen's result is never forwarded to the profile, yet the district reaches
        // AppPrefs as edu_area, so the school screen itself saves the stored user.
        assertEquals(20, shadowOf(school).getResultCode());
        assertEquals("天河中学", user.edu_school);
        assertEquals("天河区", AppPrefs.getCurrentUser(context).getEdu_area());
    }

    @Test
    public void theGradePickedInTheDialogIsSavedWithItsId() {
        State.User user = openProfile();
        String[] grades = {"初一", "初二"};
        for (int i = 0; i < grades.length; i++) {
            // Writes two grade tags under parent 1 through the content resolver, with ids 7 and 8
            // and orders 0 and 1, so the dialog lists 初一 first and 初二 second.
            ContentValues tag = new ContentValues();
            tag.put(TagModel.Columns._ID, 7 + i);
            tag.put(TagModel.Columns.PARENT_ID, 1);
            tag.put(TagModel.Columns.TAG_ORDER, i);
            tag.put(TagModel.Columns.NAME, grades[i]);
            context.getContentResolver().insert(TagModel.Columns.URI, tag);
        }
        detail.findViewById(R.id.grade_rl).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.grade_dialog_list);
        // Position 1 selects 初二, whose id is 8; only the ok button sends the choice, and the wait
        // checks that the id reached the server before the name is checked.
        list.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.grade_dialog_ok).performClick();
        idleUntil(() -> user.edu_grade_id == 8, 5000);
        assertEquals("初二", user.edu_grade);
    }

    @Test
    public void anAlbumPictureIsCroppedUploadedAndBecomesTheAvatar() {
        State.User user = openProfile();
        // Registers an activity that answers ACTION_PICK in the default category, so the album
        // intent resolves in Robolectric's package manager.
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("gallery", "Pick"));
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName("gallery", "Pick"), pick);
        detail.findViewById(R.id.avatar_rl).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
        // Item 1 of the avatar dialog is the album option, as the ACTION_PICK check that follows
        // confirms.
        options.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());

        // A file URI is returned as the picked picture, and the profile responds by starting the
        // crop action on it.
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/1.jpg")));
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A 100x100 bitmap in the data extra is the crop result; uploading it is what fills
        // profile_image_url.
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        idleUntil(() -> !user.profile_image_url.isEmpty(), 5000);
        // Takes the first stored file, relying on this upload being the only file after the
        // per-test reset, and matches its url and buz field against what the upload stored.
        State.StoredFile file = server().files().values().iterator().next();
        assertEquals(file.url, user.profile_image_url);
        assertEquals("1", file.buz);
    }

    @Test
    public void anInviteCodeIsEnteredOnceAndTheProfileHidesItsRow() {
        State.User user = openProfile();
        ShadowActivity.IntentForResult toInvite = tap(R.id.invite_rl);
        InviteInputActivity invite = start(InviteInputActivity.class, toInvite.intent);
        ((EditText) invite.findViewById(R.id.input_invitation)).setText("E10001");
        invite.findViewById(R.id.summit).performClick();
        // The first code is refused with the toast saying a user can't enter their own invite
        // code, and the screen stays open.
        idleUntil(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()), 5000);

        ((EditText) invite.findViewById(R.id.input_invitation)).setText("E10002");
        invite.findViewById(R.id.summit).performClick();
        idleUntil(invite::isFinishing, 5000);
        // The second code is accepted: the server records it as invited_code and the score becomes
        // 60.
        assertEquals("E10002", user.invited_code);
        assertEquals(60, user.score);
        // Only the result code is forwarded, with a null intent; that code alone is enough for the
        // profile to hide the invite row.
        shadowOf(detail).receiveResult(toInvite.intent, shadowOf(invite).getResultCode(), null);
        assertFalse(detail.findViewById(R.id.invite_rl).isShown());
    }

    @Test
    public void loggingOutFromTheProfileEndsTheSessionHereAndOnTheServer() {
        login("13800000001");
        // The session token is read before the exit tap, so that afterwards the server's session
        // map can be checked for it.
        String sid = AppPrefs.getHttpToken(context);
        State.Device phone = new State.Device();   // the phone, bound while the user was logged in
        phone.user_id = "10001";
        server().devices().put("phone", phone);
        Intent intent = new Intent(context, PersonalDetailActivity.class).putExtra("userInfo", AppPrefs.getCurrentUser(context));
        PersonalDetailActivity detail = start(PersonalDetailActivity.class, intent);
        detail.findViewById(R.id.exit_btn).performClick();
        idleUntil(detail::isFinishing, 5000);
        // Once the profile has finished with code 102, the server session, the device binding and
        // the AppPrefs login state are all checked without any further wait.
        assertEquals(102, shadowOf(detail).getResultCode());
        assertFalse(server().sessions().containsKey(sid));
        assertNull(phone.user_id);   // the next user's phone gets no pushes of this one
        assertFalse(AppPrefs.isLoggedIn(context));
        assertEquals("", AppPrefs.getUserId(context));
    }

    @Test
    public void theGenderScreenChecksTheGivenGenderAndHandsBackThePickedOne() {
        // Starts the gender screen alone with gender 1: the male mark is visible and the female
        // mark is INVISIBLE, so it still takes up its space.
        SetGenderActivity gender = start(SetGenderActivity.class, new Intent(context, SetGenderActivity.class).putExtra("gender", 1));
        assertEquals(View.VISIBLE, gender.findViewById(R.id.imgv_checked_male).getVisibility());
        assertEquals(View.INVISIBLE, gender.findViewById(R.id.imgv_checked_female).getVisibility());
        // The tap finishes the screen with code 101 and returns the gender as the text 女, not in
        // the numeric form the screen was given.
        gender.findViewById(R.id.rl_female).performClick();
        assertEquals(101, shadowOf(gender).getResultCode());
        assertEquals("女", shadowOf(gender).getResultIntent().getStringExtra("gender"));
    }
}
