/*
 * Plays a two-page lesson back on PlayerFragment2 and checks that strokes and page changes arrive
 * in time. writeLesson builds the index as base64-encoded protobuf commands, and a 1 KB silent
 * audio file sits beside it. startServiceWatched then starts WBReadingFileService20 through a
 * receiver that records each result code and bundle before passing it on to the activity's
 * receiver. The test moves the clock with BoardTestSupport.step and compares point actions, pen
 * colour, screen index and progress with the lesson's timestamps. It then seeks back to 2 and
 * expects the first stroke to be replayed in batches, and finally lets playback run past the end.
 */
package com.melravan.canvas;

import com.nordato.BoardTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.SeekBar;

import com.melravan.utils.Base64Codec;
import com.melravan.utils.WhiteboardUtils;
import com.melravan.wb20.service.PlaybackEvent;
import com.melravan.wb20.service.WBReadingFileService20;
import com.xxb2.protobuf.WBProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Play a v2 lesson back on PlayerFragment2 (WBReadingFileService20 → PageHandler → the game's pages). */
@RunWith(GdxTestRunner.class)
public class PlayLessonTest {
    /**
     * Written into the Style command as the colour code; the game's pen colour is expected to
     * equal WhiteboardUtils.codeToColor of this same code.
     */
    private static final int RED = -236701;

    /**
     * Parallel lists: entry n of codes and entry n of bundles come from the same onReceiveResult
     * call, so they must always be added and cleared together or actions() pairs the wrong bundle
     * with a code.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();

    @Test
    public void playsStrokesAndPagesInTimeThenSeeksBack() throws Exception {
        File dir = BoardDevice.mount();
        File index = new File(dir, "index.wbf2");
        File audio = new File(dir, "audio.mp3");
        writeLesson(index);
        try (OutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[1024]);
        }
        // Gives the shadow player a 6000 ms duration for this path, the same as the header's
        // duration, so the right-hand label is expected to read 00:06.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerFragment2.class);
        intent.putExtra("viewMode", 5);
        intent.putExtra("index", index.getPath());
        intent.putExtra("audio", audio.getPath());
        intent.putExtra("image", new File(dir, "image.jpg").getPath());
        intent.putExtra("screen", new File(dir, "screen.jpg").getPath());

        // The default zone is saved and restored in the finally block so later tests don't run in
        // the half-hour zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour zone: labels must not shift
        PlayerFragment2 activity;
        WBReadingFileService20 service;
        try {
            activity = Robolectric.buildActivity(PlayerFragment2.class, intent).setup().get();
            BoardTestSupport.settle();
            // The service intent is taken from the application's started-service queue, so the
            // activity must be set up before this call.
            service = startServiceWatched();
            BoardTestSupport.settle();
            assertEquals("00:06", activity.rightTimeText.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }

        // Uses the bundle of the first result with code 1000; if none arrived, indexOf gives -1
        // and bundles.get(-1) throws.
        Bundle info = bundles.get(codes.indexOf(1000));
        // 300 is the boardWidth written in the header; maxPage 2 is its pageCount.
        assertEquals(300f, info.getFloat("fileWidth"), 0f);
        assertEquals(2, info.getInt("maxPage"));
        assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());

        activity.controllerButton.performClick();
        // At 2.5 s the first stroke is complete: its five points are stamped 1000, 1100, 1200,
        // 1300 and 1400 ms, giving actions 0, 2, 2, 2, 1.
        BoardTestSupport.step(2500);
        assertTrue(service.isPlaying());
        assertEquals(View.GONE, activity.pauseButton.getVisibility());
        assertEquals(List.of(0, 2, 2, 2, 1), actions());
        assertEquals(WhiteboardUtils.codeToColor(RED), activity.boardGame.penColor);
        assertEquals(0, activity.boardGame.getCurrentScreenIndex());
        assertEquals(1, activity.boardGame.drawingScreens[0].getResources().getDisposables().size());

        // The clock now reaches 4.5 s. That passes the Page command at 3000 ms, moving the board
        // to screen 1, and the second stroke's points at 3500, 3600 and 3700 ms, which add 0, 2,
        // 1.
        BoardTestSupport.step(2000);
        assertEquals(1, activity.boardGame.getCurrentScreenIndex());
        assertEquals(List.of(0, 2, 2, 2, 1, 0, 2, 1), actions());
        assertTrue("at " + activity.leftTimeText.getText(), activity.progressBar.getProgress() >= 4);

        // Cleared so only results produced after the seek are counted.
        codes.clear();
        bundles.clear();
        // The seek is simulated by calling the bar's listener around a setProgress that doesn't
        // notify as from the user, the same start, change and stop order a drag produces.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(activity.progressBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(activity.progressBar);
        activity.progressBar.setProgress(2, false);
        seek.onStopTrackingTouch(activity.progressBar);
        BoardTestSupport.step(500);
        assertTrue("codes " + codes, codes.contains(920));
        // Every 920 batch after the seek is summed: 5 points means the first stroke, which lies
        // before 2, is replayed in full, while the page change at 3000 ms is not, so the board is
        // back on screen 0.
        int replayed = 0;
        for (int n = 0; n < codes.size(); n++) {
            if (codes.get(n) == 920) {
                replayed += ((ArrayList<?>) bundles.get(n).getSerializable("arr")).size();
            }
        }
        assertEquals(5, replayed);
        assertEquals(0, activity.boardGame.getCurrentScreenIndex());
        assertTrue(activity.controllerButton.isEnabled());
        assertTrue(service.isPlaying());

        // 8 s more runs well past the 6000 ms lesson, so the service must report stopped and the
        // pause button must be visible again.
        BoardTestSupport.step(8000);
        assertTrue(service.isStopped());
        assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());
        assertFalse(service.isPlaying());
    }

    /** The point actions the service sent one by one (999) or in batches (920), in order. */
    private List<Integer> actions() {
        // Code 999 carries one action; code 920 carries an "arr" list of PlaybackEvent, mapped so
        // pointIndex 0 gives 0, -1 gives 1 and any other gives 2 (MotionEvent's DOWN, UP and MOVE
        // values).
        List<Integer> actions = new ArrayList<>();
        for (int n = 0; n < codes.size(); n++) {
            if (codes.get(n) == 999) {
                actions.add(bundles.get(n).getInt("action"));
            } else if (codes.get(n) == 920) {
                for (Object o : (ArrayList<?>) bundles.get(n).getSerializable("arr")) {
                    PlaybackEvent event = (PlaybackEvent) o;
                    actions.add(event.pointIndex == 0 ? 0 : event.pointIndex == -1 ? 1 : 2);
                }
            }
        }
        return actions;
    }

    /** Starts the service as Android would, noting every result it hands the activity's receiver. */
    private WBReadingFileService20 startServiceWatched() {
        Intent intent;
        // Other started services may be queued ahead of it, so intents are pulled until one names
        // WBReadingFileService20.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!WBReadingFileService20.class.getName().equals(intent.getComponent().getClassName()));
        // The activity's own receiver is kept and wrapped: each result is recorded and then
        // forwarded, so the activity behaves as if unwatched. The handler on the main looper makes
        // delivery happen as the looper is settled or stepped.
        final ResultReceiver app = intent.getParcelableExtra("receiver");
        intent.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                bundles.add(resultData);
                app.send(resultCode, resultData);
            }
        });
        // create builds the service and handleIntent hands it the wrapped intent, so it reports
        // through the recording receiver.
        IntentServiceController<WBReadingFileService20> controller =
                Robolectric.buildIntentService(WBReadingFileService20.class, intent).create();
        controller.handleIntent();
        WBReadingFileService20 service = controller.get();
        return service;
    }

    /** A 6 s lesson on a 300 x 400 dp board: question image, red pen, a stroke, page 2 at 3 s, a stroke. */
    private static void writeLesson(File index) throws Exception {
        // The commands are, in order: header (0 ms), image (0), ink pen and style (100), stroke
        // (1000), page 0 to 1 (3000), stroke (3500). Each is serialized, base64-encoded and
        // written as its own CRLF-terminated line.
        List<WBProtocol.WBCmd> cmds = new ArrayList<>();
        cmds.add(WBProtocol.WBCmd.newBuilder().setType(WBProtocol.WBCmd.Type.Header).setTimestamp(0)
                .setHeader(WBProtocol.WBCmdHeader.newBuilder().setIdentifier("WBF2").setVersionString("2.0").setVersionNumber(3)
                        .setBoardWidth(300).setBoardHeight(400).setScreenWidth(320).setScreenHeight(470).setScreenDensity(1)
                        .setPageCount(2).setAudioSrc("audio.mp3").setScreenshotSrc("screen.jpg").setDuration(6000).setOs("Android"))
                .build());
        cmds.add(WBProtocol.WBCmd.newBuilder().setType(WBProtocol.WBCmd.Type.Image).setTimestamp(0)
                .setImage(WBProtocol.WBCmdImage.newBuilder().setName("image.jpg").setX(0).setY(300).setWidth(200).setHeight(100).setTag(0))
                .build());
        cmds.add(WBProtocol.WBCmd.newBuilder().setType(WBProtocol.WBCmd.Type.Pen).setTimestamp(100)
                .setPen(WBProtocol.WBCmdPen.newBuilder().setType(WBProtocol.WBCmdPen.Type.InkPen)).build());
        cmds.add(WBProtocol.WBCmd.newBuilder().setType(WBProtocol.WBCmd.Type.Style).setTimestamp(100)
                .setStyle(WBProtocol.WBCmdStyle.newBuilder().setColor(RED).setWidth(4)).build());
        cmds.add(stroke(1000, 50, 50, 60, 60, 70, 70, 80, 80, 90, 90));
        cmds.add(WBProtocol.WBCmd.newBuilder().setType(WBProtocol.WBCmd.Type.Page).setTimestamp(3000)
                .setPage(WBProtocol.WBCmdPage.newBuilder().setFrom(0).setTo(1)).build());
        cmds.add(stroke(3500, 100, 100, 120, 140, 150, 160));
        try (OutputStream out = new FileOutputStream(index)) {
            for (WBProtocol.WBCmd cmd : cmds) {
                out.write((Base64Codec.encode(cmd.toByteArray()) + "\r\n").getBytes());
            }
        }
    }

    /**
     * Point timestamps are start + i * 50 with i stepping by 2 over the flat x,y array, so points
     * are 100 ms apart. For example, start 3500 with six floats gives 3500, 3600 and 3700. An
     * odd-length array fails at xy[i + 1].
     */
    private static WBProtocol.WBCmd stroke(int start, float... xy) {
        WBProtocol.WBCmdStroke.Builder stroke = WBProtocol.WBCmdStroke.newBuilder();
        for (int i = 0; i < xy.length; i += 2) {
            stroke.addPoints(WBProtocol.WBCmdPoint.newBuilder().setX(xy[i]).setY(xy[i + 1]).setTimestamp(start + i * 50));
        }
        return WBProtocol.WBCmd.newBuilder().setType(WBProtocol.WBCmd.Type.Stroke).setTimestamp(start).setStroke(stroke).build();
    }
}
