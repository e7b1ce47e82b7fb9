package com.melravan.canvas;

import static com.nordato.BoardTestSupport.settle;
import static com.nordato.BoardTestSupport.step;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import yf.ble.smart.yfblesmartpen.services.PenBleService;

/** The device the v2 whiteboard runs on in the tests: SD card, microphone, pen service, clock, screen. */
final class BoardDevice {

    /** Mounts the SD card, gives the microphone a tone and returns a folder with a question image. */
    static File mount() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int n;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, n++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 8000.0));
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        File dir = new File(Environment.getExternalStorageDirectory(), "wb2");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "image.jpg"))) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return dir;
    }

    /** Lets the system bind PenBleService as it would on a device. */
    static PenBleService penService() {
        Application app = RuntimeEnvironment.getApplication();
        PenBleService service = Robolectric.buildService(PenBleService.class).create().get();
        Intent intent = new Intent(app, PenBleService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PenBleService.class), service.onBind(intent));
        return service;
    }

    /** What the screen does each frame: draws the view tree. */
    static void draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        settle();
    }

    /** A finger drawn through the points: DOWN at the first, MOVE through the rest, UP at the last. */
    static void stroke(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length - 2; i += 2) {
            step(100);
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        step(100);
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private BoardDevice() {
    }
}
