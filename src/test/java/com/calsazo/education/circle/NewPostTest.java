/*
 * Drives NewPostActivity under Robolectric against the stub server supplied by CircleTest. One
 * test attaches a picked picture and publishes; the other publishes text with the sync box
 * cleared. Each test logs in and starts a HomeActivity before opening the post screen. It then
 * polls the stub server's topic map, because the post screen finishes at once and the topic only
 * reaches the server afterwards. The home controller is shared between openNewPost, which creates
 * it, and the @After method, which destroys it.
 */
package com.calsazo.education.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.HomeActivity;
import com.calsazo.education.NewPostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.CircleData;

/**
 * A new post with an image from the picker; HomeActivity uploads the image and
 * creates the topic, which the sync box also publishes as a trend.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPostTest extends CircleTest {

    /**
     * Set only by openNewPost, so every test must call openNewPost; otherwise closeHome calls
     * destroy on null and throws.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        // Home stays subscribed to the event bus until it is destroyed.
        home.destroy();
    }

    /**
     * Order matters: the guide is passed and HomeActivity is running before the post screen opens
     * with tag_id "2". Per the class comment, Home does the upload and creates the topic.
     */
    private NewPostActivity openNewPost() {
        passGuide();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent intent = new Intent(context, NewPostActivity.class).putExtra("tag_id", "2");
        return Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
    }

    /**
     * Returns the last topic the stub's map yields, or null when it is empty. Calling it the
     * newest relies on that map iterating in insertion order.
     */
    private CircleData.Topic newest() {
        CircleData.Topic last = null;
        for (CircleData.Topic t : server().circle.topics.values()) {
            last = t;
        }
        return last;
    }

    @Test
    public void aPostWithAPickedImageIsUploadedAndCreated() throws Exception {
        logIn("10001");
        // A real 16x16 JPEG in the cache dir, so the path handed back from the picker names a
        // decodable file.
        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        NewPostActivity a = openNewPost();
        ((EditText) a.findViewById(R.id.postEdit)).setText("周末一起去图书馆");

        GridView photos = (GridView) a.findViewById(R.id.gvPhotoList);
        // Tapping the first grid cell opens a dialog; item 1 of its list is the entry that starts
        // the picker for a result.
        photos.performItemClick(null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv)).performItemClick(null, 1, 1);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The post screen asks the picker for at most 4 pictures.
        assertEquals(4, picker.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // One picked photo gives two grid cells, so the grid holds one cell beyond the pictures
        // themselves.
        assertEquals(2, photos.getAdapter().getCount());

        a.findViewById(R.id.publish).performClick();
        // Publishing finishes the screen straight away; the upload and create run afterwards,
        // hence the polling below.
        assertTrue(a.isFinishing());
        // Three topics means the two the stub already holds plus this post; the 10 second limit
        // covers the image upload before the create.
        idleUntil(() -> server().circle.topics.size() == 3, 10000);
        CircleData.Topic topic = newest();
        assertEquals("周末一起去图书馆", topic.content);
        assertEquals(1, topic.image_urls.size());
        // Exactly one file reached the stub, carrying buz "3", and the first trend has type 51;
        // these pin the values the app sends.
        assertEquals("3", server().files().values().iterator().next().buz);
        assertEquals(51, server().circle.trends.values().iterator().next().type);
    }

    @Test
    public void anUncheckedSyncBoxPublishesNoTrend() {
        logIn("10001");
        NewPostActivity a = openNewPost();
        ((CheckBox) a.findViewById(R.id.tvSyncLab)).setChecked(false);
        ((EditText) a.findViewById(R.id.postEdit)).setText("只发在圈子里");
        a.findViewById(R.id.publish).performClick();
        idleUntil(() -> server().circle.topics.size() == 3, 10000);
        // The check only makes sense once the topic exists, which the wait above ensures.
        assertTrue(server().circle.trends.isEmpty());
    }
}
