/*
 * Records a lesson on the board's draw screen: it starts recording, draws a pen stroke and an
 * eraser stroke, rotates the state, stops, then decodes the index file record by record. Pressing
 * upload must then finish the activity with RESULT_OK and a zip holding the audio, image, screen
 * and index files in that order. Touches come through BoardTestSupport.touch with a 100 ms clock
 * step between them, so the recorded timestamps and the lesson length follow from the steps taken.
 */
package com.nordato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.melravan.protobuf.Whiteboard;
import com.melravan.service.WBWritingFileService;
import com.melravan.utils.Base64Codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Record a v1 lesson on WhiteBoardActivity's viewMode 0 (DrawFragment, DrawingCanvas) and upload it. */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardRecordTest {

    @Test
    public void recordsStrokesAndVoiceThenZipsTheLesson() throws Exception {
        File dir = BoardTestSupport.mountStorage();
        File index = new File(dir, "index.wbf");
        File audio = new File(dir, "audio.mp3");
        File image = new File(dir, "image.jpg");
        File screen = new File(dir, "screen.jpg");
        // Writes a blank 200 by 100 JPEG as the lesson's image.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class);
        intent.putExtra("viewMode", 0);
        intent.putExtra("index", index.getPath());
        intent.putExtra("audio", audio.getPath());
        intent.putExtra("image", image.getPath());
        intent.putExtra("screen", screen.getPath());

        WhiteBoardActivity activity = Robolectric.buildActivity(WhiteBoardActivity.class, intent).setup().get();
        DrawFragment fragment = (DrawFragment) activity.currentFragment;
        WBWritingFileService service = BoardTestSupport.startService(WBWritingFileService.class);
        DrawingCanvas canvas = fragment.getCanvas();
        BoardTestSupport.surfaceCreated(canvas);

        fragment.controllerButton.performClick();
        BoardTestSupport.settle();
        BoardTestSupport.step(500);
        fragment.bluePenButton.performClick();
        stroke(canvas, 100, 100, 110, 110, 120, 130, 130, 140);
        fragment.eraserButton.performClick();
        stroke(canvas, 200, 50, 210, 60, 220, 70);
        // After the state is saved and restored, both strokes must still be on the page, and the
        // second one carries the eraser's paint colour.
        Bundle saved = new Bundle();   // turned: the strokes drawn so far come back
        activity.onSaveInstanceState(saved);
        activity.onRestoreInstanceState(saved);
        assertEquals(2, canvas.page.getStrokes().size());
        assertEquals(-526345, canvas.page.getStrokes().get(1).getPaint().getColor());
        // The clock has advanced 500 + 300 + 200 ms so far (the first stroke's two moves and its
        // up take 100 ms each, the second stroke's one move and up take 100 ms each). With these
        // 6000 ms, 7000 ms have passed before stop.
        BoardTestSupport.step(6000);
        fragment.controllerButton.performClick();
        BoardTestSupport.step(1000);
        // Waits until the service's encoder thread has closed the MP3 file, so the length checks
        // below see the whole file.
        BoardTestSupport.awaitEncoder(service.audioEncoder);
        BoardTestSupport.surfaceDestroyed(canvas);

        assertEquals(View.VISIBLE, fragment.controlPad.getVisibility());
        assertTrue(screen.length() > 0);
        assertTrue(audio.length() > 0);
        List<String> lines = Files.readAllLines(index.toPath());
        // Two lines for the header and the image, plus three line messages (began, moved, ended)
        // for each of the two strokes.
        assertEquals(2 + 3 * 2, lines.size());
        Whiteboard.WBHeader header = Whiteboard.WBHeader.parseFrom(Base64Codec.decode(lines.get(0)));
        assertEquals("WBF", header.getIdentifier());
        // 7000 ms were stepped before stop; the upper bound leaves up to 2000 ms for anything
        // counted after that.
        assertTrue("duration " + header.getDuration(), header.getDuration() >= 7000 && header.getDuration() <= 9000);
        assertEquals("image.jpg", message(lines, 1).getImage().getUri());
        Whiteboard.WBLine began = message(lines, 2).getLine();
        assertEquals(Whiteboard.WBLine.TouchEvent.TOUCHBEGAN, began.getTouchEvent());
        assertEquals(-9190658, began.getColor());
        assertEquals(6f, began.getWidth(), 0f);
        assertEquals(Whiteboard.WBLine.Tool.PEN, began.getTool());
        // The began record's first point has x 110, the first move, and not x 100 where the finger
        // went down.
        assertEquals(110f, began.getPoints(0).getX(), 0f);
        assertEquals(120f, message(lines, 3).getLine().getPoints(0).getX(), 0f);
        // The ended record holds the last point, (130,140).
        assertEquals(140f, message(lines, 4).getLine().getPoints(0).getY(), 0f);
        Whiteboard.WBLine erased = message(lines, 5).getLine();
        assertEquals(Whiteboard.WBLine.Tool.ERASER, erased.getTool());
        assertEquals(48f, erased.getWidth(), 0f);

        // The upload reads the mime type and duration through MediaMetadataRetriever. The shadow
        // returns these only because they are registered for this exact path, and the 7000 here is
        // what comes back as the result's duration.
        ShadowMediaMetadataRetriever.addMetadata(audio.getPath(), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mpeg");
        ShadowMediaMetadataRetriever.addMetadata(audio.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        View upload = fragment.getView().findViewById(IdRes.upload);
        upload.performClick();
        // Polls up to 100 times with 50 ms real sleeps, about 5 s. Unlike step, this lets the wall
        // clock pass while the main looper is idled.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("1", result.getStringExtra("wbVersion"));
        assertEquals(7000L, result.getLongExtra("duration", 0));
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(result.getStringExtra("zipfile"))) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
        }
        // The order of the entries is checked as well as their names.
        assertEquals(List.of("audio.mp3", "image.jpg", "screen.jpg", "index.wbf"), names);
    }

    private static Whiteboard.WBMessage message(List<String> lines, int n) throws Exception {
        return Whiteboard.WBMessage.parseFrom(Base64Codec.decode(lines.get(n)));
    }

    /** A finger drawn through the points: DOWN at the first, MOVE through the rest, UP at the last. */
    private static void stroke(View canvas, float... xy) {
        BoardTestSupport.touch(canvas, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length - 2; i += 2) {
            BoardTestSupport.step(100);
            BoardTestSupport.touch(canvas, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        BoardTestSupport.step(100);
        BoardTestSupport.touch(canvas, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }
}
