/*
 * Starts a local DRM server before each test, gives its port to the application, and stops it
 * after each test, so the play screen builds its stream address on that port. A fixed media info
 * provider makes every source report 312000 ms. One test checks the player's data source, its
 * playing state, the play/pause icon, and that back finishes the screen. The other opens with no
 * videoId and checks the error dialog and that OK finishes the screen. The player is read from the
 * activity's private player field by reflection.
 */
package com.calsazo.education.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.VideoPlayActivity;

import cc.senior.oe.st.edy.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A lesson video plays by its CC id through the local DRM server. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own DRM server.
     */
    private final DRMServer drmServer = new DRMServer();

    @Before
    public void startDrmServer() {
        // As HomeActivity does when it starts.
        drmServer.start();
        EDUApplication.getInstance().setDrmPort(drmServer.getPort());
        // MediaInfo(312000, 0) gives a 312000 ms duration and no preparation delay, so the player
        // can be prepared without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(312000, 0));
    }

    @After
    public void stopDrmServer() {
        drmServer.stop();
    }

    /**
     * Reads the activity's private player field. If the field is renamed, getDeclaredField throws
     * NoSuchFieldException and the test fails.
     */
    private static MediaPlayer player(VideoPlayActivity a) throws Exception {
        Field f = VideoPlayActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        return (MediaPlayer) f.get(a);
    }

    @Test
    public void playsAndPausesTheVideo() throws Exception {
        Intent intent = new Intent().putExtra("videoId", "A1B2C3D4E5F60001").putExtra("videoName", "三角形的边");
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        MediaPlayer player = player(a);

        assertEquals(DataSource.toDataSource("http://127.0.0.1:" + drmServer.getPort() + "/A1B2C3D4E5F60001"),
                shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        ImageView play = (ImageView) a.findViewById(R.id.btnPlay);
        // getCreatedFromResId shows which drawable the button holds: the pause icon while playing.
        assertEquals(R.drawable.btn_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A click on the playing button pauses playback and swaps the icon back to play.
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.backPlayList).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aMissingVideoIdShowsTheErrorAndClosesOnOk() {
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        // With no videoId, the screen shows this dialog instead of playing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("无法播放此视频，请检查视频状态", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the work the OK click posts runs before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }
}
