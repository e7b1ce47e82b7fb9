/*
 * Exercises the settings and filter screens one at a time, usually logging in or seeding
 * preferences or content first, then clicking through and reading the result from the activity's
 * shadow. Where a change must reach the server, idleUntil waits for the server's state, the stored
 * user or a toast before the test asserts anything. The class editor tests start SetSchoolActivity
 * with class_setting and read its views through the fragment in content_frame. The question-filter
 * tests write the grade_subject preferences directly, because the filter builds its grids from
 * them and also saves its choices there.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.circle.FakeContacts;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.FloatLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;

/** The settings pages and the question filter. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountFlowBase {

    @Test
    public void noticeTogglesFeedbackAndCopyright() {
        State.User user = login("13800000001");
        // The hot-activity toggle starts checked, and one tap turns operation_push_config off both
        // on the server and in the stored user.
        MessageNotifyActivity notify = start(MessageNotifyActivity.class, new Intent(context, MessageNotifyActivity.class));
        ToggleButton hot = (ToggleButton) notify.findViewById(R.id.item2_hot_activity).findViewById(R.id.toggle_button);
        assertTrue(hot.isChecked());
        hot.performClick();
        idleUntil(() -> !user.operation_push_config && !AppPrefs.getCurrentUser(context).isOperation_push_config(), 5000);

        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent(context, FeedbackActivity.class));
        ((EditText) feedback.findViewById(R.id.content_et)).setText("拍照识别很快");
        ((EditText) feedback.findViewById(R.id.msg_con)).setText("qq 123");
        // The server's feedback log records the content together with the sender id 10001, which
        // comes from the session of the user logged in above.
        feedback.findViewById(R.id.send_btn).performClick();
        idleUntil(feedback::isFinishing, 5000);
        assertEquals("拍照识别很快", server().feedback().get(0).get("content"));
        assertEquals("10001", server().feedback().get(0).get("user_id"));

        CopyrightActivity copyright = start(CopyrightActivity.class, new Intent(context, CopyrightActivity.class));
        assertEquals("版本 V1.0", ((TextView) copyright.findViewById(R.id.ver_tv)).getText().toString());
        server().sessions().clear();   // the server refuses the next change: the toggle goes back
        // With no session left, this tap, which would switch the setting back on, is refused; the
        // screen shows the failure toast and unchecks the toggle again.
        hot.performClick();
        idleUntil(() -> "设置失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(hot.isChecked());
    }

    @Test
    public void theSettingsPageOpensTheFeaturesAndInvitesAPickedContactBySms() {
        login("13800000001");
        // Registers FakeContacts under the contacts authority, so the contact URI returned below
        // resolves to a phone number.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2");
        SettingActivity settings = start(SettingActivity.class, new Intent(context, SettingActivity.class));
        settings.findViewById(R.id.box1_rl).performClick();
        // box1_rl starts the features screen with a plain startActivity, not for a result.
        assertEquals(FeaturesActivity.class.getName(), startedClass(shadowOf(settings).getNextStartedActivity()));

        System.setProperty("umeng.update.version", "2.0");   // 检测更新: an update not yet downloaded is offered
        settings.findViewById(R.id.cell_update_rl).performClick();
        // Runs what the tap posted to the main looper while the system property is still set, and
        // clears the property right afterwards so no later click sees an update.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.clearProperty("umeng.update.version");
        assertEquals("发现新版本 2.0", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();

        settings.findViewById(R.id.invide_rl).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid)).performItemClick(null, 5, 5);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(90, pick.requestCode);
        // Returning contact 2's URI makes the settings screen look up its number and start an
        // smsto intent with the invitation text in sms_body.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        Intent sms = shadowOf(settings).getNextStartedActivity();
        assertEquals("smsto:13900000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("下载该应用"));
    }

    @Test
    public void theGradeMenuSavesTheTappedGrade() {
        State.User user = login("13800000001");
        GradeMenuActivity menu = start(GradeMenuActivity.class, new Intent(context, GradeMenuActivity.class));
        // The menu sends the grade to the server and finishes, handing the name back in the grade
        // extra.
        menu.findViewById(R.id.grade_btn22).performClick();
        idleUntil(menu::isFinishing, 5000);
        assertEquals("初二", user.edu_grade);
        assertEquals("初二", shadowOf(menu).getResultIntent().getStringExtra("grade"));
    }

    @Test
    public void theClassEditorShowsTheGivenClassAndHandsBackItsEdits() {
        // class_setting makes SetSchoolActivity open as the class editor, and the edu_* extras
        // fill its spinners and fields.
        Intent intent = new Intent(context, SetSchoolActivity.class).putExtra("class_setting", true)
                .putExtra("edu_province", "广东").putExtra("edu_city", "深圳").putExtra("edu_area", "南山区")
                .putExtra("edu_school", "南山中学").putExtra("edu_grade", "初二").putExtra("edu_class", "3班");
        SetSchoolActivity set = start(SetSchoolActivity.class, intent);
        // The editor's views live in the fragment in content_frame, so they are looked up through
        // that fragment's view and not through the activity.
        View page = set.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("深圳", ((Spinner) page.findViewById(R.id.spin_city)).getSelectedItem());
        assertEquals("3班", ((FloatLabel) page.findViewById(R.id.class_fl)).getEditText().getText().toString());
        ((FloatLabel) page.findViewById(R.id.class_fl)).getEditText().setText("5班");
        // Back after an edit shows the discard confirmation and does not close the editor.
        page.findViewById(R.id.title_bar_left).performClick();
        assertEquals("确认放弃保存吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The right title text saves: the activity finishes with RESULT_OK and returns the fields
        // as extras, including the edited class.
        page.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(set.isFinishing());
        Intent edits = shadowOf(set).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("深圳", edits.getStringExtra("edu_city"));
        assertEquals("南山中学", edits.getStringExtra("edu_school"));
        assertEquals("5班", edits.getStringExtra("edu_class"));
    }

    @Test
    public void theClassEditorRestoresTheSavedCountyAndClosesOnBackWhenNothingIsEdited() {
        Intent intent = new Intent(context, SetSchoolActivity.class).putExtra("class_setting", true)
                .putExtra("edu_province", "广东").putExtra("edu_city", "深圳").putExtra("edu_area", "南山区");
        SetSchoolActivity set = start(SetSchoolActivity.class, intent);
        // Idles the main looper so that work posted during setup, such as selecting the saved
        // county, has finished before the spinner is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = set.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("南山区", ((Spinner) page.findViewById(R.id.spin_county)).getSelectedItem());
        page.findViewById(R.id.title_bar_left).performClick();
        assertTrue("back without edits closes the editor", set.isFinishing());
    }

    @Test
    public void theQuestionFilterKeepsTheChosenGradeAndSubject() {
        // The filter reads a count key plus indexed id and name keys for each item, so two grades
        // and four subjects are written under those keys here.
        SharedPreferences.Editor prefs = context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE).edit();
        prefs.putInt("grade_count", 2).putString("gradeItem_id0", "8").putString("gradeItem_name0", "初二")
                .putString("gradeItem_id1", "10").putString("gradeItem_name1", "高一");
        prefs.putInt("subject_name_count", 4);
        String[] subjects = {"数学", "语文", "英语", "物理"};
        for (int i = 0; i < subjects.length; i++) {
            prefs.putString("subject_id" + i, "" + (i + 1)).putString("subject_name" + i, subjects[i]);
        }
        prefs.commit();
        GradeSubjectActivity filter = start(GradeSubjectActivity.class, new Intent(context, GradeSubjectActivity.class));
        // Both grids hold one cell ahead of the stored items, so position 2 is stored grade 1, 高一
        // with id 10, and subject position 3 is stored subject 2, with id 3.
        click((GridView) filter.findViewById(R.id.gridview_grade), 2);
        click((GridView) filter.findViewById(R.id.gridview_scince), 3);
        filter.findViewById(R.id.btn_ok).performClick();

        assertTrue(filter.isFinishing());
        // filter comes back as the string true; the grade and subject are saved by id, and
        // filterchange is set to change.
        assertEquals("true", shadowOf(filter).getResultIntent().getStringExtra("filter"));
        SharedPreferences saved = context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
        assertEquals("10", saved.getString("grade", ""));
        assertEquals("3", saved.getString("subject", ""));
        assertEquals("change", saved.getString("filterchange", ""));
    }

    @Test
    public void theQuestionFilterOpensOnTheSavedFirstGradeWithTwoSubjectsStored() {
        context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE).edit()
                .putInt("grade_count", 1).putString("gradeItem_id0", "8").putString("gradeItem_name0", "初二")
                .putInt("subject_name_count", 2).putString("subject_id0", "1").putString("subject_name0", "数学")
                .putString("subject_id1", "2").putString("subject_name1", "语文")
                .putInt("gradePosition2", 1).commit();
        GradeSubjectActivity filter = start(GradeSubjectActivity.class, new Intent(context, GradeSubjectActivity.class));
        // Three cells for two stored subjects: the subject grid keeps its extra leading cell
        // whatever is stored.
        assertEquals(3, ((GridView) filter.findViewById(R.id.gridview_scince)).getAdapter().getCount());
    }

    /** A tap on a grid cell. */
    private static void click(GridView grid, int position) {
        // Hands the grid a view built by its own adapter rather than null, and uses the position
        // as the id too.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }
}
