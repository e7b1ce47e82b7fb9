package com.nordato;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.nordato.audio.Mp3Recorder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** What the whiteboard tests share: the device (SD card, microphone, surfaces) and the clock. */
public final class BoardTestSupport {

    /** Mounts the SD card and gives the microphone a 440 Hz tone at about real speed. */
    public static File mountStorage() {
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
        File dir = new File(Environment.getExternalStorageDirectory(), "wb");
        dir.mkdirs();
        return dir;
    }

    /** Creates the service the app last asked for, as Android would, and hands it that intent. */
    public static <T extends IntentService> T startService(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no start of " + type.getName(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        IntentServiceController<T> controller = Robolectric.buildIntentService(type, intent).create();
        controller.handleIntent();
        settle();
        return controller.get();
    }

    /** Lets ms of time pass, half a second at a time. */
    public static void step(long ms) {
        for (long left = ms; left > 0; left -= 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, left)));
            settle();
        }
    }

    /** Runs what is due on the services' handler threads and on the main thread. */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()
                        && looper.getThread().getName().startsWith("PriorityIntentService")) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the system does when a SurfaceView's surface comes and goes. */
    public static void surfaceCreated(SurfaceView view) {
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    public static void surfaceDestroyed(SurfaceView view) {
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceDestroyed(view.getHolder());
        }
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Waits until the recorder's encoding thread has flushed and closed its file. */
    public static void awaitEncoder(Mp3Recorder recorder) throws Exception {
        Field field = Mp3Recorder.class.getDeclaredField("executor");
        field.setAccessible(true);
        ((ExecutorService) field.get(recorder)).submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    private BoardTestSupport() {
    }
}
