/*
 * Tests that the chat's play button fetches a lecture board from the stub server and opens the
 * player that matches the board's kind, or shows a toast when the board does not exist. `chat`
 * opens the conversation and waits until its detail request has reached the server. The play
 * button then starts an activity for a result. Each test reads that intent, checks its extras and,
 * for board kinds, starts the player itself with a registered audio length and steps playback.
 * `boardRequests` counts download-URL queries, so a second open can be shown to read from disk
 * without asking the server again.
 */
package com.calsazo.education.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.SurfaceView;

import com.calsazo.education.HomeFlowBase;
import com.calsazo.education.InteractionStudyDetailActivity;
import com.calsazo.education.VideoViewActivity;
import com.melravan.canvas.GdxTestRunner;
import com.melravan.canvas.PlayerFragment2;
import com.melravan.service.WBReadingFileService;
import com.melravan.wb20.service.WBReadingFileService20;
import com.nordato.BoardTestSupport;
import com.nordato.PlayerFragment;
import com.nordato.WhiteBoardActivity;

import cc.senior.oe.st.edy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Watch a teacher's whiteboard lecture from the chat's play button: the board's files are
 * downloaded to learnAppWB/wbId/ and open in the player of their kind (v1 .wbf, v2 .wbf2, mp4).
 */
@RunWith(GdxTestRunner.class)
public class WatchLectureTest extends HomeFlowBase {

    /**
     * Runs before each test so that every player test starts on a device with writable external
     * storage, OpenGL ES 2 and a logged-in student.
     */
    @Before
    public void device() {
        // Board files are saved under the external storage directory, so it must be reported as
        // mounted before anything downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0 to code that checks GL support before opening a board.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
        // Logging in here means the chat and board requests carry a signed-in user.
        login("13800000001");
    }

    /**
     * Replaces the Wi-Fi entry in the shadow connectivity manager. The app sees either a connected
     * or a disconnected Wi-Fi network, and the test picks which download path it takes.
     */
    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Starts the chat screen for one teacher and one board offer, built from
     * `InteractionStudyTest.chatIntent`.
     */
    private InteractionStudyDetailActivity chat(String teacherId, String offerId) {
        InteractionStudyDetailActivity a = start(InteractionStudyDetailActivity.class,
                InteractionStudyTest.chatIntent(teacherId, offerId)).get();
        // Waits for two things: the input view, so the fragment has its views, and the
        // `learnTalkStudentDetail` request, so the chat data has been asked for. Only then is the
        // play button worth clicking.
        idleUntil(() -> a.detailFragment.inputView != null
                && server().requests().stream().anyMatch(r -> r.contains("learnTalkStudentDetail")), 5000);
        return a;
    }

    /**
     * Counts every request so far that asked for board download URLs. A later count that has not
     * grown shows that nothing new was fetched.
     */
    private static long boardRequests() {
        return server().requests().stream().filter(r -> r.contains("queryWbDownloadUrlsForStudent")).count();
    }

    @Test
    public void aV1BoardDownloadsOverMobileAfterConfirmingThenPlaysAndOpensFromDiskNextTime() throws Exception {
        // With Wi-Fi off, the download counts as mobile data and needs the user to confirm it
        // first.
        wifi(false);
        InteractionStudyDetailActivity a = chat("t1", "wb1");
        a.findViewById(R.id.whiteboard_player_player).performClick();
        ShadowLooper.idleMainLooper();
        // Presses the confirm button of the mobile-data dialog. Without this press the download
        // never starts and the wait below times out.
        InteractionStudyTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The download runs off the main thread, so this polls for up to 10 seconds until the
        // board activity has been requested.
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult board = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0x5b, board.requestCode);
        assertEquals(WhiteBoardActivity.class.getName(), board.intent.getComponent().getClassName());
        assertEquals(1, board.intent.getIntExtra("viewMode", 0));
        // The `index` extra holds an absolute path. The assertion below shows it lies in
        // learnAppWB/wb1 under external storage.
        File index = new File(board.intent.getStringExtra("index"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "learnAppWB/wb1/index.wbf"), index);
        // The board's screen image sits beside the index file and must hold bytes, which shows
        // that more than the index was downloaded.
        assertTrue(new File(index.getParentFile(), "screen.jpg").length() > 0);

        File audio = new File(board.intent.getStringExtra("audio"));
        // Registers a 7000 ms length, with no preparation delay, for the downloaded audio file.
        // The shadow media player can then prepare it and report a duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, android.net.Uri.fromFile(audio)),
                new ShadowMediaPlayer.MediaInfo(7000, 0));
        // Starts the board activity with the very intent the chat produced and takes the v1
        // `PlayerFragment` it shows.
        PlayerFragment player = (PlayerFragment) start(WhiteBoardActivity.class, board.intent).get().currentFragment;
        SurfaceView canvas = player.getCanvas();
        // Drawing waits for a surface, so the test signals its creation by hand before starting
        // the reading service.
        BoardTestSupport.surfaceCreated(canvas);
        WBReadingFileService service = BoardTestSupport.startService(WBReadingFileService.class);
        // A 7-second track gives a right-hand time that starts with "00:0".
        assertTrue(player.rightTimeView.getText().toString().startsWith("00:0"));
        player.controlButton.performClick();
        BoardTestSupport.step(2000);
        // After 2000 ms of stepped time the v1 reading service reports state 3.
        assertEquals(3, service.getState());
        // Tears down the surface before the second open, so the first player no longer draws.
        BoardTestSupport.surfaceDestroyed(canvas);

        // Saves the count of download requests so far. The second click must leave it unchanged.
        long asked = boardRequests();
        a.findViewById(R.id.whiteboard_player_player).performClick();
        assertEquals(WhiteBoardActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // An unchanged count shows the second open came from the files already on disk, with no
        // new download-URL query.
        assertEquals(asked, boardRequests());
    }

    @Test
    public void aV2BoardOpensTheV2Player() throws Exception {
        // With Wi-Fi on, no confirm dialog appears and the download starts at once.
        wifi(true);
        InteractionStudyDetailActivity a = chat("t2", "wb2");
        a.findViewById(R.id.whiteboard_player_player).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000);
        Intent board = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PlayerFragment2.class.getName(), board.getComponent().getClassName());
        // Version 2 boards are opened with viewMode 5 and a .wbf2 index, while the v1 board above
        // used viewMode 1 and .wbf.
        assertEquals(5, board.getIntExtra("viewMode", 0));
        assertTrue(board.getStringExtra("index").endsWith("learnAppWB/wb2/index.wbf2"));

        // The v2 audio path is registered as a plain string data source with a 6000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(board.getStringExtra("audio")), new ShadowMediaPlayer.MediaInfo(6000, 0));
        PlayerFragment2 player = start(PlayerFragment2.class, board).get();
        // The v2 player needs `settle` both before and after the reading service starts, so that
        // its setup work runs in order.
        BoardTestSupport.settle();
        WBReadingFileService20 service = BoardTestSupport.startService(WBReadingFileService20.class);
        BoardTestSupport.settle();
        assertTrue(player.rightTimeText.getText().toString().startsWith("00:0"));
        player.controllerButton.performClick();
        BoardTestSupport.step(1500);
        // A v2 service that is still playing after 1500 ms of stepped time shows that the control
        // button started playback.
        assertTrue(service.isPlaying());
    }

    @Test
    public void aVideoBoardOpensTheVideoPlayerAndAMissingBoardSaysSo() throws Exception {
        wifi(true);
        // Board wb3 is served as a video, so the chat starts the video activity rather than a
        // board player.
        InteractionStudyDetailActivity a = chat("t1", "wb3");
        a.findViewById(R.id.whiteboard_player_player).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult video = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VideoViewActivity.class.getName(), video.intent.getComponent().getClassName());
        assertEquals(106, video.requestCode);
        // The URL points at the stub server's video file for the board, and the test downloads it
        // next.
        assertTrue(video.intent.getStringExtra("board_url").endsWith("/wb/wb3/video.mp4"));
        assertEquals("wb3", video.intent.getStringExtra("board_id"));
        // the served file is a movie: an MP4 whose movie header (mvhd: timescale, duration) lasts seconds
        byte[] mp4;
        // Reads the whole served file so that its MP4 boxes can be checked.
        try (java.io.InputStream in = new java.net.URL(video.intent.getStringExtra("board_url")).openStream()) {
            mp4 = in.readAllBytes();
        }
        // ISO-8859-1 maps each byte to exactly one char, so string offsets here equal byte offsets
        // in the file.
        String boxes = new String(mp4, java.nio.charset.StandardCharsets.ISO_8859_1);
        // An MP4 box starts with a 4-byte size and then a 4-byte type, so bytes 4 to 8 of the
        // first box hold its type.
        assertEquals("ftyp", boxes.substring(4, 8));
        // In a version 0 mvhd box, the type is followed by version and flags, creation time and
        // modification time, each 4 bytes. The timescale therefore starts 16 bytes after "mvhd",
        // and the duration follows it.
        java.nio.ByteBuffer mvhd = java.nio.ByteBuffer.wrap(mp4, boxes.indexOf("mvhd") + 16, 8);
        int timescale = mvhd.getInt();
        // A duration at least as large as the timescale means the movie lasts at least one second.
        // For example, a timescale of 1000 with a duration of 3000 gives 3 s.
        assertTrue(timescale > 0 && mvhd.getInt() >= timescale);

        // This chat is built by hand, with the offer id "gone" naming a board the server does not
        // have.
        InteractionStudyDetailActivity b = start(InteractionStudyDetailActivity.class,
                new Intent(context, InteractionStudyDetailActivity.class).putExtra("teacherId", "t1")
                        .putExtra("teacherOfferType", "2").putExtra("teacherOfferId", "gone")).get();
        b.findViewById(R.id.whiteboard_player_player).performClick();
        // Waits for the toast saying the board does not exist.
        idleUntil(() -> "白板不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
        // No activity may be started for a missing board.
        assertEquals(null, shadowOf(b).getNextStartedActivityForResult());
    }
}
