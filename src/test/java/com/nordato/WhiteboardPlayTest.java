/*
 * Replays lessons on the board's play screen and checks that strokes appear at their timestamps,
 * that pause holds the clock, that a saved and restored state keeps the strokes, and that the end
 * clears the board and a new start replays it. Each lesson is an index file with one
 * Base64-encoded protobuf record per CRLF-ended line: a header, an image, then three line messages
 * per stroke written by writeStroke. Time moves only through BoardTestSupport.step and settle,
 * which idle the main looper and the service loopers.
 */
package com.nordato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melravan.protobuf.Whiteboard;
import com.melravan.service.WBReadingFileService;
import com.melravan.utils.Base64Codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

/** Play a v1 lesson back on WhiteBoardActivity's viewMode 1 (PlayerFragment, PlayerCanvas). */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardPlayTest {

    @Test
    public void replaysStrokesInTimeWithPauseAndEnd() throws Exception {
        File dir = BoardTestSupport.mountStorage();
        File index = new File(dir, "index.wbf");
        File audio = new File(dir, "audio.mp3");
        try (Writer out = new FileWriter(index)) {
            // The header gives a 320 by 3200 canvas and a 3000 ms duration, which is what the
            // right time view later shows as 00:03.
            out.write(line(Whiteboard.WBHeader.newBuilder().setIdentifier("WBF").setVersionString("v1.0.0")
                    .setVersionNumber(1).setCavansSize(Whiteboard.WBSize.newBuilder().setW(320).setH(3200))
                    .setAudioSrc("audio.mp3").setDuration(3000).build().toByteArray()));
            out.write(line(Whiteboard.WBMessage.newBuilder().setType(Whiteboard.WBMessage.Type.Image)
                    .setImage(Whiteboard.WBImage.newBuilder().setUri("image.jpg")
                            .setOrigin(Whiteboard.WBPoint.newBuilder().setX(8).setY(0))).build().toByteArray()));
            // The first stroke's points are stamped at 200, 300 and 400 ms. The second stroke's
            // are stamped at 1200, 1300 and 1400 ms, so it should only appear after more time has
            // passed.
            writeStroke(out, -13421773, 200, 50, 60, 70, 80, 90, 100);
            writeStroke(out, -236701, 1200, 150, 160, 170, 180, 190, 200);
        }
        // An empty file is enough, because the shadow player takes its 3000 ms length from the
        // media info below. That info is keyed by the file's Uri, so it is found only if the
        // player is given the audio as that Uri.
        audio.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(audio)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class);
        intent.putExtra("viewMode", 1);
        intent.putExtra("index", index.getPath());
        intent.putExtra("audio", audio.getPath());
        intent.putExtra("image", new File(dir, "image.jpg").getPath());

        WhiteBoardActivity activity = Robolectric.buildActivity(WhiteBoardActivity.class, intent).setup().get();
        PlayerFragment player = (PlayerFragment) activity.currentFragment;
        // Robolectric never creates a real surface, so the SurfaceHolder callbacks are fired by
        // hand.
        BoardTestSupport.surfaceCreated(player.getCanvas());
        BoardTestSupport.startService(WBReadingFileService.class);
        assertEquals("00:03", player.rightTimeView.getText().toString());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());

        player.controlButton.performClick();
        BoardTestSupport.settle();
        assertEquals(View.GONE, player.pauseButton.getVisibility());
        // After the start and one settle, only the stroke at 200 ms has been drawn, and it has all
        // three of its points.
        assertEquals(1, player.getCanvas().pageStore.getStrokes().size());
        BrushStroke first = player.getCanvas().pageStore.getStrokes().get(0);
        assertEquals(3, first.getPointCount());
        // The colour written as -13421773 is the same int as 0xFF333333.
        assertEquals(0xFF333333, first.getPaint().getColor());
        assertEquals("00:01", player.leftTimeView.getText().toString());

        BoardTestSupport.step(1000);
        assertEquals(2, player.getCanvas().pageStore.getStrokes().size());
        // The second stroke's points are (150,160), (170,180) and (190,200), so its third point
        // has x 190.
        assertEquals(190f, player.getCanvas().pageStore.getStrokes().get(1).getPoint(2).getX(), 0f);
        // The state is saved and restored on the same activity, and the canvas must still hold
        // both strokes afterwards.
        Bundle saved = new Bundle();   // turned: the strokes shown so far come back
        activity.onSaveInstanceState(saved);
        activity.onRestoreInstanceState(saved);
        assertEquals(2, player.getCanvas().pageStore.getStrokes().size());
        assertEquals(190f, player.getCanvas().pageStore.getStrokes().get(1).getPoint(2).getX(), 0f);

        // This second click pauses playback, so the left time stays at 00:02 through the following
        // 2000 ms.
        player.controlButton.performClick();
        BoardTestSupport.step(2000);
        assertEquals("00:02", player.leftTimeView.getText().toString());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());

        player.controlButton.performClick();
        // Stepping 3000 ms resumes playback past the 3000 ms end. The board is then empty and the
        // service reports state 2, the same state the second test waits for at the end.
        BoardTestSupport.step(3000);
        assertTrue(player.getCanvas().pageStore.getStrokes().isEmpty());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());
        assertEquals(WBReadingFileService.getInstance().getState(), 2);
        BoardTestSupport.surfaceDestroyed(player.getCanvas());
    }

    @Test
    public void playsPointsStampedOnMinuteBoundariesAndReplays() throws Exception {
        // The second stroke is stamped 60000 to 60100 ms, on a minute boundary, within a 62000 ms
        // lesson.
        PlayerFragment player = openLesson(62000, out -> {
            writeStroke(out, -13421773, 0, 50, 60, 70, 80);
            writeStroke(out, -236701, 60000, 150, 160, 170, 180);
        });

        player.controlButton.performClick();
        BoardTestSupport.settle();
        assertEquals(1, player.getCanvas().pageStore.getStrokes().size());
        // The loop advances in 1 s steps, up to 70 of them, stopping once the second stroke is
        // drawn.
        for (int s = 0; s < 70 && player.getCanvas().pageStore.getStrokes().size() < 2; s++) {
            BoardTestSupport.step(1000);
        }
        assertEquals("01:01", player.leftTimeView.getText().toString());
        // This waits up to 10 more seconds for the service to reach state 2.
        for (int s = 0; s < 10 && WBReadingFileService.getInstance().getState() != 2; s++) {
            BoardTestSupport.step(1000);
        }
        assertTrue(player.getCanvas().pageStore.getStrokes().isEmpty());

        // Starting again after the end replays from the beginning, so the first stroke comes back
        // with its first point at x 50.
        player.controlButton.performClick();
        BoardTestSupport.settle();
        assertEquals(1, player.getCanvas().pageStore.getStrokes().size());
        assertEquals(50f, player.getCanvas().pageStore.getStrokes().get(0).getPoint(0).getX(), 0f);
        BoardTestSupport.surfaceDestroyed(player.getCanvas());
    }

    @Test
    public void drawsALessonWhoseFirstStrokeComesAfterOneMinute() throws Exception {
        // The only stroke is stamped at 61000 ms, so nothing is drawn during the first minute.
        PlayerFragment player = openLesson(64000, out -> writeStroke(out, -13421773, 61000, 50, 60, 70, 80));

        player.controlButton.performClick();
        // The loop takes up to 63 one-second steps and stops as soon as the stroke is drawn.
        for (int s = 0; s < 63 && player.getCanvas().pageStore.getStrokes().isEmpty(); s++) {
            BoardTestSupport.step(1000);
        }
        assertEquals(1, player.getCanvas().pageStore.getStrokes().size());
        BoardTestSupport.surfaceDestroyed(player.getCanvas());
    }

    /** Writes a lesson of the given length (header, image, then what strokes writes) and opens it in the player. */
    private static PlayerFragment openLesson(int duration, Strokes strokes) throws Exception {
        File dir = BoardTestSupport.mountStorage();
        File index = new File(dir, "index.wbf");
        try (Writer out = new FileWriter(index)) {
            out.write(line(Whiteboard.WBHeader.newBuilder().setIdentifier("WBF").setCavansSize(
                    Whiteboard.WBSize.newBuilder().setW(320).setH(3200)).setDuration(duration).build().toByteArray()));
            out.write(line(Whiteboard.WBMessage.newBuilder().setType(Whiteboard.WBMessage.Type.Image)
                    .setImage(Whiteboard.WBImage.newBuilder().setUri("image.jpg")).build().toByteArray()));
            strokes.write(out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class);
        intent.putExtra("viewMode", 1);
        intent.putExtra("index", index.getPath());
        intent.putExtra("audio", new File(dir, "audio.mp3").getPath());
        PlayerFragment player = (PlayerFragment) Robolectric.buildActivity(WhiteBoardActivity.class, intent)
                .setup().get().currentFragment;
        BoardTestSupport.surfaceCreated(player.getCanvas());
        BoardTestSupport.startService(WBReadingFileService.class);
        return player;
    }

    /**
     * A functional interface whose method may throw, so the lambdas can call writeStroke, which
     * throws Exception.
     */
    private interface Strokes {
        void write(Writer out) throws Exception;
    }

    /**
     * Each record is Base64-encoded and ended with CRLF, one record per line of the index file.
     */
    private static String line(byte[] record) {
        return Base64Codec.encode(record) + "\r\n";
    }

    /** One stroke as the recorder writes it: began (first point), moved (middle), ended (last), 100 ms apart. */
    private static void writeStroke(Writer out, int color, int start, float... xy) throws Exception {
        // This relies on the enum's first three constants being, in order, the began, moved and
        // ended phases.
        Whiteboard.WBLine.TouchEvent[] phases = Whiteboard.WBLine.TouchEvent.values();
        Whiteboard.WBLine.Builder[] lines = new Whiteboard.WBLine.Builder[3];
        for (int p = 0; p < 3; p++) {
            lines[p] = Whiteboard.WBLine.newBuilder().setColor(color).setWidth(6).setTouchEvent(phases[p]);
        }
        int n = xy.length / 2;
        for (int i = 0; i < n; i++) {
            int phase = i == 0 ? 0 : i == n - 1 ? 2 : 1;
            lines[phase].addPoints(Whiteboard.WBPoint.newBuilder().setX(xy[2 * i]).setY(xy[2 * i + 1]).setTimestamp(start + 100 * i));
        }
        // Three messages are always written per stroke, each on channel 0, with width 6 and the
        // given colour.
        for (Whiteboard.WBLine.Builder line : lines) {
            out.write(line(Whiteboard.WBMessage.newBuilder().setType(Whiteboard.WBMessage.Type.Line).setLine(line)
                    .setChannelId(0).build().toByteArray()));
        }
    }
}
