/*
 * Records a lesson with voice on DrawFragment2 and checks what the writing service leaves behind.
 * BoardDevice supplies a mounted SD card, a microphone producing a tone and a bound pen service.
 * Both tests poll until the image view reports a non-zero imageWidth, drawing it each round as a
 * screen frame would, before touching the board. The first test records three strokes over two
 * pages, one with the eraser. It decodes each index.wbf2 line back into a WBCmd to check header,
 * image, strokes, page and eraser commands, then uploads and checks the zip's entries. The second
 * test picks a colour from the popup.
 */
package com.melravan.canvas;

import com.nordato.BoardTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melravan.utils.Base64Codec;
import com.melravan.wb20.service.WBWritingFileService20;
import com.xxb2.protobuf.WBProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Record a v2 lesson with voice on DrawFragment2 (WBWritingFileService20, index.wbf2) and upload it. */
@RunWith(GdxTestRunner.class)
public class RecordLessonTest {

    @Test
    public void recordsStrokesPagesAndVoiceThenZipsTheLesson() throws Exception {
        File dir = BoardDevice.mount();
        File index = new File(dir, "index.wbf2");
        File audio = new File(dir, "audio.mp3");
        File screen = new File(dir, "screen.jpg");
        BoardDevice.penService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawFragment2.class);
        intent.putExtra("viewMode", 4);
        intent.putExtra("index", index.getPath());
        intent.putExtra("audio", audio.getPath());
        intent.putExtra("image", new File(dir, "image.jpg").getPath());
        intent.putExtra("screen", screen.getPath());
        intent.putExtra("uploadtime", 0L);

        DrawFragment2 activity = Robolectric.buildActivity(DrawFragment2.class, intent).setup().get();
        WBWritingFileService20 service = BoardTestSupport.startService(WBWritingFileService20.class);
        // At most 100 rounds of about 20 ms each; if imageWidth stays 0 the loop just ends and the
        // board assertion below fails.
        for (int i = 0; i < 100 && activity._imageView.imageWidth == 0; i++) {
            BoardTestSupport.settle();
            BoardDevice.draw(activity._imageView);
            Thread.sleep(20);
        }
        View board = activity.container.getChildAt(0);
        // The board is the container's first child; its width must equal the static
        // WhiteBoardGame.screenWidth.
        assertTrue("board " + board.getWidth() + "x" + board.getHeight(), board.getWidth() > 0 && WhiteBoardGame.screenWidth == board.getWidth());

        activity._controllerIv.performClick();
        BoardTestSupport.step(500);
        assertEquals(View.GONE, activity.tipTv.getVisibility());
        // Four points give DOWN, two MOVEs and UP, with 100 ms stepped before each event after the
        // first.
        BoardDevice.stroke(board, 50, 60, 60, 70, 80, 90, 100, 100);
        // Switching to the eraser is expected to write a Pen command of type Eraser, looked for
        // below.
        activity._eraserIv.performClick();
        BoardTestSupport.settle();
        BoardDevice.stroke(board, 120, 200, 130, 210, 140, 220);
        activity._rightArrow.performClick();
        BoardTestSupport.step(500);
        assertEquals("2", activity._pageNo.getText().toString());
        BoardDevice.stroke(board, 40, 40, 70, 80, 90, 120);
        // Between the two controller clicks the steps add up to 7700 ms (500 + 300 + 200 + 500 +
        // 200 + 6000), inside the 6000–10000 ms window the header's duration must fall in.
        BoardTestSupport.step(6000);
        activity._controllerIv.performClick();
        BoardTestSupport.step(1500);

        assertEquals(View.VISIBLE, activity._controlPad.getVisibility());
        // The encoder is awaited before audio.length() is read.
        BoardTestSupport.awaitEncoder(service.recorder);
        assertTrue(audio.length() > 0);
        List<String> lines = Files.readAllLines(index.toPath());
        WBProtocol.WBCmdHeader header = cmd(lines, 0).getHeader();
        assertEquals("WBF2", header.getIdentifier());
        assertEquals(2, header.getPageCount());
        assertTrue("duration " + header.getDuration(), header.getDuration() >= 6000 && header.getDuration() <= 10000);
        assertEquals("image.jpg", cmd(lines, 1).getImage().getName());
        List<WBProtocol.WBCmd.Type> types = new ArrayList<>();
        List<WBProtocol.WBCmd> strokes = new ArrayList<>();
        for (int n = 2; n < lines.size(); n++) {
            WBProtocol.WBCmd cmd = cmd(lines, n);
            types.add(cmd.getType());
            if (cmd.getType() == WBProtocol.WBCmd.Type.Stroke) {
                strokes.add(cmd);
            }
        }
        // Exactly three Stroke commands: the eraser stroke is counted as a stroke too.
        assertEquals("types " + types, 3, strokes.size());
        assertTrue("types " + types, types.contains(WBProtocol.WBCmd.Type.Page));
        // Keeps the last Pen command whose type is Eraser; null means none was written.
        WBProtocol.WBCmdPen eraser = null;
        for (int n = 2; n < lines.size(); n++) {
            WBProtocol.WBCmd cmd = cmd(lines, n);
            if (cmd.getType() == WBProtocol.WBCmd.Type.Pen && cmd.getPen().getType() == WBProtocol.WBCmdPen.Type.Eraser) {
                eraser = cmd.getPen();
            }
        }
        assertTrue("no eraser in " + types, eraser != null);
        assertTrue(strokes.get(0).getStroke().getPointsCount() >= 2);

        // The shadow retriever has no data for the recorded file until a type and duration are
        // registered for its path.
        ShadowMediaMetadataRetriever.addMetadata(audio.getPath(), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mpeg");
        ShadowMediaMetadataRetriever.addMetadata(audio.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        // Waits up to about 2 s for screen.jpg to appear before uploading.
        for (int i = 0; i < 100 && !screen.exists(); i++) {
            BoardTestSupport.settle();
            Thread.sleep(20);
        }
        activity.findViewById(com.nordato.IdRes.uploadIcon).performClick();
        // The main looper is idled with real 50 ms sleeps in between, for up to about 5 s, until
        // the activity finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2", result.getStringExtra("wbVersion"));
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(result.getStringExtra("zipfile"))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
        }
        // Entry names and their order must match exactly.
        assertEquals(List.of("audio.mp3", "image.jpg", "screen.jpg", "index.wbf2"), names);
    }

    /** The colour button lists the three colours (result_popup_list, textitem); red becomes the pen. */
    @Test
    public void theColourButtonPicksThePenColour() throws Exception {
        File dir = BoardDevice.mount();
        BoardDevice.penService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawFragment2.class);
        intent.putExtra("viewMode", 4);
        intent.putExtra("index", new File(dir, "index.wbf2").getPath());
        intent.putExtra("audio", new File(dir, "audio.mp3").getPath());
        intent.putExtra("image", new File(dir, "image.jpg").getPath());
        intent.putExtra("screen", new File(dir, "screen.jpg").getPath());
        DrawFragment2 activity = Robolectric.buildActivity(DrawFragment2.class, intent).setup().get();
        for (int i = 0; i < 100 && activity._imageView.imageWidth == 0; i++) {
            BoardTestSupport.settle();
            BoardDevice.draw(activity._imageView);
            Thread.sleep(20);
        }

        // The same imageWidth poll as above has to finish before the colour button is clicked.
        activity.penColorChooseIv.performClick();
        ListView colours = (ListView) activity.popupView.getContentView().findViewById(com.nordato.IdRes.action_lv);
        BoardTestSupport.settle();
        // Three colour rows; the first is marked selected before any choice.
        assertEquals(3, colours.getChildCount());
        assertTrue(colours.getChildAt(0).findViewById(com.nordato.IdRes.colorItem).isSelected());
        // Clicks the second row (position 1, id 1).
        colours.performItemClick(colours.getChildAt(1), 1, 1);
        BoardTestSupport.step(500);
        assertFalse(activity.popupView.isShowing());
        // penIndex follows the clicked position, and penColor is the colorVals entry at that
        // index.
        assertEquals(1, activity.wbGame.penIndex);
        assertEquals(activity.colorVals.get(1), activity.wbGame.penColor);
    }

    /**
     * Reverses writeLesson's encoding: line n is base64-decoded and parsed as one WBCmd.
     */
    private static WBProtocol.WBCmd cmd(List<String> lines, int n) throws Exception {
        return WBProtocol.WBCmd.parseFrom(Base64Codec.decode(lines.get(n)));
    }
}
