/*
 * Covers the student's conversations with teachers, using the learn-talk data on the server. The
 * conversation list is reached through the first tile of the personal settings grid. The chat
 * screen is opened the way HomeActivity opens it for a pushChat intent. The chat tests cover
 * loading messages, sending text, picking and cropping an image uploaded as JPEG, and recording a
 * voice clip uploaded as MP3. They also cover playing voice messages and an audio explanation, the
 * layout of header, list and input bar, and showing the lecture's question. talk returns the
 * server's own talk objects, so a message a test adds to one is served by later requests.
 */
package com.calsazo.education.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.CropActivity;
import com.calsazo.education.HomeActivity;
import com.calsazo.education.HomeFlowBase;
import com.calsazo.education.InteractionStudyDetailActivity;
import com.calsazo.education.InteractionStudyListActivity;
import com.calsazo.education.PersonalSettingActivity;
import com.calsazo.education.ResultActivity;
import com.calsazo.education.data.CacheManager;
import com.calsazo.education.widget.InputView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melravan.service.AudioRecService;
import com.nordato.BoardTestSupport;

import cc.senior.oe.st.edy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import com.calsazo.education.teacher.ExerciseBookTest;

import stub.server.LearnTalkData;
import stub.server.StubServer;

/** The conversation list (Me hub tile) and the chat with a teacher (pushChat): text, a cropped image, voice. */
@RunWith(RobolectricTestRunner.class)
public class InteractionStudyTest extends HomeFlowBase {

    /**
     * Unwraps the pull-to-refresh view with the given id to its inner ListView.
     */
    static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /**
     * Reads the text of a TextView inside a row as a String.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Scans the server's talks for a matching teacherOfferId and returns null if there is none.
     * Calls such as talk("wb2").last() therefore rely on that offer being in the data.
     */
    static LearnTalkData.Talk talk(String offerId) {
        for (LearnTalkData.Talk t : server().learnTalks.talks()) {
            if (t.teacherOfferId.equals(offerId)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void listShowsConversationsNewestFirstAndARowMarksReadAndOpensTheChat() {
        login("13800000001");
        // Appends a text message sent by the student (sendMsgUserType 2, msgType 1) to wb2, timed
        // one tick after its latest message. The list asserted below still puts wb1's teacher
        // reply first.
        LearnTalkData.Message mine = new LearnTalkData.Message();   // the student's own word after the teacher's
        mine.sendMsgUserType = "2";
        mine.msgType = "1";
        mine.content = "懂了";
        mine.createTime = talk("wb2").last().createTime + 1;
        talk("wb2").messages.add(mine);
        Activity hub = start(PersonalSettingActivity.class, new Intent(context, PersonalSettingActivity.class)).get();
        GridView tiles = (GridView) hub.findViewById(R.id.setting_grid);
        // Passes the view the adapter builds for tile 0, not null, along with position and id 0.
        // The intent the hub then starts opens the list.
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        InteractionStudyListActivity a = start(InteractionStudyListActivity.class, shadowOf(hub).getNextStartedActivity()).get();
        ListView rows = list(a.getWindow().getDecorView(), R.id.interaction_study_list_fragment);
        // Waits for the adapter and for all four conversations.
        idleUntil(() -> rows.getAdapter() != null && rows(rows).getCount() == 4, 5000);
        View first = rows(rows).getView(0, null, rows);
        assertEquals("张伟 : 我用白板讲了一遍，点上面的播放看看。", text(first, R.id.answer_content));
        assertEquals("白板讲解 :", text(first, R.id.teacher_answer_type));
        assertEquals("二次函数图像的平移", text(first, R.id.courseware_description));
        // The badge reads 1 for wb1 before the row is opened.
        assertEquals("1", text(first, R.id.message));
        assertEquals("李娜 : [ 图片 ]", text(rows(rows).getView(1, null, rows), R.id.answer_content));
        assertEquals("音频讲解 :", text(rows(rows).getView(3, null, rows), R.id.teacher_answer_type));

        rows.performItemClick(null, 1, 1);   // position 1: the row under the list's header
        ShadowActivity.IntentForResult chat = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(InteractionStudyDetailActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals(99, chat.requestCode);
        assertEquals("wb1", chat.intent.getStringExtra("teacherOfferId"));
        assertEquals("2", chat.intent.getStringExtra("teacherOfferType"));
        assertEquals(1, chat.intent.getIntExtra("type", 0));
        // Opening the row clears wb1's unread count on the server.
        idleUntil(() -> talk("wb1").unread == 0, 5000);

        // Returning RESULT_OK from the chat makes the list show wb1 again with its badge hidden,
        // now that its unread count is 0.
        shadowOf(a).receiveResult(chat.intent, Activity.RESULT_OK, null);
        idleUntil(() -> rows(rows).getView(0, null, rows).findViewById(R.id.message).getVisibility() == View.GONE, 5000);
    }

    @Test
    public void aPullThatFailedCanBeMadeAgain() throws Exception {
        login("13800000001");
        InteractionStudyListActivity a = start(InteractionStudyListActivity.class, new Intent(context, InteractionStudyListActivity.class)).get();
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.interaction_study_list_fragment);
        ListView list = pull.getRefreshableView();
        idleUntil(() -> rows(list) != null && rows(list).getCount() == 4, 5000);
        // With the server stopped, the pull's request fails. The finally block restarts the server
        // even if the wait times out, so the second pull and later tests have it.
        StubServer.stop();   // no network
        try {
            // A positive drag pulls down to refresh.
            drag(pull, 600);
            // a loading row under the list says so
            idleUntil(() -> "加载失败，请下拉重试".equals(ExerciseBookTest.footer(a.getWindow().getDecorView(),
                    R.id.interaction_study_list_fragment)), 10000);
        } finally {
            StubServer.start();
        }
        // Requests made before the second pull are skipped, so only a learnTalkStudentList request
        // sent by that pull counts.
        int asked = server().requests().size();
        drag(pull, 600);
        idleUntil(() -> server().requests().stream().skip(asked).anyMatch(r -> r.contains("learnTalkStudentList")), 5000);
    }

    @Test
    public void theLecturesQuestionShowsWithItsAnswer() {
        login("13800000001");
        // the seed's question img_wb1 in the phone's history, as the app's list fetch keeps it
        CacheManager.save(context, "img_wb1", "http://webapi.example:3000/wb/wb1/image.jpg", "", 1, 200, 1, false, "", "1");
        InteractionStudyDetailActivity chat = start(InteractionStudyDetailActivity.class, chatIntent("t1", "wb1")).get();
        // Tapping the lecture's question opens ResultActivity, whose search result must hold the
        // cached question's formula.
        chat.findViewById(R.id.whiteboard_view_original_subject).performClick();
        ResultActivity page = start(ResultActivity.class, shadowOf(chat).getNextStartedActivity()).get();
        assertTrue(String.valueOf(page.getSearchResult()).contains("y = (x - 2)² + 3"));
    }

    @Test
    public void chatLoadsMessagesAndSendsTextAndACroppedImage() throws Exception {
        login("13800000001");
        // External storage is mounted so the picked and cropped image can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        InteractionStudyDetailActivity a = start(InteractionStudyDetailActivity.class, chatIntent("t1", "wb1")).get();
        ListView rows = list(a.detailFragment.getView(), R.id.interaction_study_detail);
        // wb1 holds two messages; the second is the teacher's.
        idleUntil(() -> rows.getAdapter() != null && rows(rows).getCount() == 2, 5000);
        assertEquals("张伟老师", a.mTitleTv.getText().toString());
        assertEquals("+ 关注", a.rightTvNew.getText().toString());
        assertEquals("二次函数图像的平移", text(a.findViewById(R.id.interaction_study_top_container), R.id.audio_detail));
        View teacherRow = rows(rows).getView(1, null, rows);
        // Teacher messages use the answer_detail_com_post_item part of the row; the student's own
        // use answer_detail_post_reply_item.
        assertEquals(View.VISIBLE, teacherRow.findViewById(R.id.answer_detail_com_post_item).getVisibility());
        assertEquals("我用白板讲了一遍，点上面的播放看看。", text(teacherRow, R.id.post_description));

        InputView input = a.detailFragment.inputView;
        input.editText.setText("懂了，谢谢老师");
        a.findViewById(R.id.input_send).performClick();
        idleUntil(() -> rows(rows).getCount() == 3, 5000);
        View mine = rows(rows).getView(2, null, rows);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.answer_detail_post_reply_item).getVisibility());
        assertEquals("懂了，谢谢老师", text(mine, R.id.post_reply_description));
        // The text field is emptied once the message is sent.
        assertEquals("", input.editText.getText().toString());

        // The image button asks for a picture with ACTION_PICK, for a result.
        a.findViewById(R.id.input_image_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes a real 100×80 JPEG to the cache directory, so the crop screen gets a decodable
        // image.
        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Handing back the picked file's URI makes the chat start CropActivity with it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toCrop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());
        CropActivity crop = start(CropActivity.class, toCrop).get();
        // Confirming the crop gives the chat's input an imageUrl, the path of a non-empty file.
        button(crop.getWindow().getDecorView(), "确定").performClick();
        idleUntil(() -> input.imageUrl != null, 5000);
        assertTrue(new File(input.imageUrl).length() > 0);

        // A send with an image set sends an image message, msgType 2.
        a.findViewById(R.id.input_send).performClick();
        idleUntil(() -> rows(rows).getCount() == 4, 5000);
        List<LearnTalkData.Message> stored = talk("wb1").messages;
        LearnTalkData.Message image = stored.get(stored.size() - 1);
        assertEquals("2", image.msgType);
        // The content is an upload URL ending in /upload/<digits>.jpg. The regex keeps the digits,
        // which key the file on the server. A JPEG stream begins with byte 0xFF.
        byte[] jpeg = server().files().get(image.content.replaceAll(".*/upload/(\\d+)\\.jpg", "$1")).data;
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(View.VISIBLE, rows(rows).getView(3, null, rows).findViewById(R.id.post_reply_content_picture).getVisibility());
    }

    @Test
    public void theMessagesAndTheInputBarShowUnderTheHeader() {
        login("13800000001");
        InteractionStudyDetailActivity a = start(InteractionStudyDetailActivity.class, chatIntent("t1", "wb1")).get();
        ListView rows = list(a.detailFragment.getView(), R.id.interaction_study_detail);
        idleUntil(() -> rows.getAdapter() != null && rows(rows).getCount() == 2, 5000);
        // Idles so that layout has run before the heights are read.
        ShadowLooper.idleMainLooper();
        View header = a.findViewById(R.id.interaction_study_top_container);
        View bar = a.findViewById(R.id.interaction_study_detail_input_bar);
        assertTrue(header.getHeight() > 0 && rows.getHeight() > 0 && bar.getHeight() > 0);
        // The input bar's bottom must lie within its parent, not below the visible area.
        assertTrue(bar.getBottom() <= ((View) bar.getParent()).getHeight());
    }

    @Test
    public void aRecordedVoiceIsUploadedAndSentAsAVoiceMessage() throws Exception {
        login("13800000001");
        BoardTestSupport.mountStorage();
        InteractionStudyDetailActivity a = start(InteractionStudyDetailActivity.class, chatIntent("t1", "wb1")).get();
        ListView rows = list(a.detailFragment.getView(), R.id.interaction_study_detail);
        idleUntil(() -> rows.getAdapter() != null && rows(rows).getCount() == 2, 5000);
        // The recording service is started by the test itself, and the voice button drives it.
        AudioRecService recording = BoardTestSupport.startService(AudioRecService.class);
        View voice = a.findViewById(R.id.input_voice_button);
        voice.performClick();
        // Recording runs for 2000 stepped ms before the second click stops it.
        BoardTestSupport.step(2000);
        assertTrue(recording.isPlaying());
        voice.performClick();
        BoardTestSupport.awaitEncoder(recording.recorder);
        BoardTestSupport.step(1000);
        idleUntil(() -> rows(rows).getCount() == 3, 5000);
        LearnTalkData.Message sent = talk("wb1").messages.get(2);
        assertEquals("3", sent.msgType);
        byte[] mp3 = server().files().get(sent.content.replaceAll(".*/upload/(\\d+)\\.mp3", "$1")).data;
        // An MPEG audio frame starts with 11 set sync bits. With the first byte 0xFF and the top
        // three bits of the second set, masking the second byte with 0xE0 and joining the two
        // gives 0xFFE0.
        assertEquals("MPEG frame sync", 0xFFE0, (mp3[0] & 0xFF) << 8 | mp3[1] & 0xE0);
    }

    @Test
    public void voiceMessagesAndTheAudioExplanationPlay() {
        login("13800000001");
        List<DataSource> played = new java.util.ArrayList<>();
        // Records every source handed to a media player, each reporting 3000 ms, so the test can
        // see what was played and in what order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        InteractionStudyDetailActivity a = start(InteractionStudyDetailActivity.class, chatIntent("t2", "wb2")).get();
        ListView rows = list(a.detailFragment.getView(), R.id.interaction_study_detail);
        idleUntil(() -> rows.getAdapter() != null && rows(rows).getCount() == 3, 5000);
        rows.performItemClick(null, 1, 1);   // the text: nothing to play
        rows.performItemClick(null, 2, 2);   // the voice clip
        ShadowLooper.idleMainLooper();
        // Only the voice clip was played; the text row played nothing.
        assertEquals(List.of(DataSource.toDataSource("http://webapi.example:3000/wb/wb2/audio.mp3")), played);

        // An audio explanation's header fetches its clip (after the mobile-network warning) and plays it.
        InteractionStudyDetailActivity audio = start(InteractionStudyDetailActivity.class, chatIntent("t3", "au1")).get();
        audio.findViewById(R.id.audio_player).performClick();
        ShadowLooper.idleMainLooper();
        // Confirms the mobile-network warning dialog through its 确定 button.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idleUntil(() -> played.size() == 2, 5000);
        // The audio explanation's clip is the second source played.
        assertEquals(DataSource.toDataSource("http://webapi.example:3000/wb/wb1/audio.mp3"), played.get(1));
    }

    /** The chat as Home opens it from a pushChat notification. */
    static Intent chatIntent(String teacherId, String offerId) {
        // Builds the pushChat intent HomeActivity receives, with the talk's offer type and
        // description, so offerId must exist in the data. Then it passes the guide, runs Home,
        // takes the chat intent Home starts, clears it, and destroys Home. Only the chat intent is
        // returned.
        LearnTalkData.Talk t = talk(offerId);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", "pushChat")
                .putExtra("chatType", "detail").putExtra("teacherId", teacherId).putExtra("teacherOfferType", t.teacherOfferType)
                .putExtra("teacherOfferId", offerId).putExtra("teacherOfferDesc", t.teacherOfferDesc);
        passGuide();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, push).setup();
        Intent chat = shadowOf(home.get()).getNextStartedActivity();
        shadowOf(home.get()).clearNextStartedActivities();
        home.pause().stop().destroy();
        return chat;
    }

    /**
     * Depth-first search for the first TextView whose text equals label, checking the view itself
     * before its children; returns null if there is none. Buttons are TextViews, so labelled
     * buttons match.
     */
    static View button(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
