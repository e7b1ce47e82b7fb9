// The app's start under Robolectric (not app code): launches the launcher activity and runs the steps.
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PatternMatcher;
import android.provider.MediaStore;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.State;
import stub.server.StubServer;

/**
 * Run by {@link Start}: starts the stand-in server, launches the manifest's launcher activity as
 * Android would (the first MAIN/LAUNCHER activity of the manifest), runs the main looper, and prints
 * the screen; then runs the steps of {@code -Dstart.steps}, printing the screen after each one. An
 * activity a screen starts is started on top (or, as its launch mode and the intent's flags say, brings
 * one below back with onNewIntent); one that finishes closes, and its result waits for the screen that
 * started it for a result to resume (onActivityResult, then onResume).
 * The phone it runs on: a mounted SD card, Bluetooth (and a pen in reach when yfpen.* is set), a
 * microphone that hears a quiet room in real time, OpenGL
 * ES 2.0, images that decode, media that know each file's length ({@link PhoneMedia}), a gallery
 * ({@link PhoneGallery}), an address book ({@link PhoneContacts}), the WeChat app, a surface for each
 * SurfaceView that shows, services bound as Android binds them, a clock that moves with real time, a
 * screen that draws the top window when it changed (its animations moving with the clock), a back camera and the camera and gallery apps
 * ({@link #answer}), whose picture is {@link #photo()}.
 * Steps, separated by ";":
 * <pre>
 * open NAME [key=value | key:int=1 | key:bool=true | key:long=1 | key:MODEL={JSON} ...]   start an activity (simple or
 *                            full class name); MODEL: a Parcelable class (simple name: of the app's model package)
 * click ID_NAME              tap a view of the top screen (or its dialog or popup) by its id name (or a button's text,
 *                            also one of the page it shows: {@link PhonePage}) if it shows, is enabled and clickable
 * type ID_NAME TEXT          set the text of an EditText that shows and is under no dialog of its screen
 * item ID_NAME N [CHILD_ID]  tap row N of a list (of the ListView inside a pull-to-refresh list), or its view CHILD_ID,
 *                            scrolled to first if out of sight
 * back                       press the back key (down and up) in the top window: the top screen's focusable popup, dialog, the screen
 * smscode ID_NAME MOBILE     type into ID_NAME the last SMS code the server sent to MOBILE, as read on the phone
 * piccode ID_NAME            type into ID_NAME the code the last picture code shows
 * notification [N]           tap the latest (or Nth) notification
 * wait SECONDS               keep the looper running, its clock moving with real time
 * server                     print the server's users, sessions, SMS codes, files and requests served
 * network off|on             take the phone's network away (no connection, the server refuses) or give it back
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.PhoneCamera.class, PhoneMedia.Player.class, PhoneMedia.Retriever.class, PhoneMedia.Video.class, PhonePage.Web.class})
public class AppHost {

    private static final ComponentName CAMERA_APP = new ComponentName("com.android.camera", "com.android.camera.Camera");
    private static final ComponentName GALLERY_APP = new ComponentName("com.android.gallery", "com.android.gallery.Pick");
    /** The Weibo app's sign-in activity, which its single sign-on service names (a sign-in stand-in). */
    private static final ComponentName WEIBO_APP = new ComponentName("com.sina.weibo", "com.sina.weibo.SSOActivity");

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final Map<Activity, Intent> launched = new HashMap<>();
    /** The screen below each started one (its asker, if it started it for a result), and results kept till it resumes. */
    private final Map<Activity, Activity> askers = new HashMap<>();
    private final Map<Activity, Runnable> results = new HashMap<>();
    /** What each screen was started for (its asker's target and request code), read as it starts: equal intents share one record. */
    private final Map<Activity, Object> requests = new HashMap<>();
    private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<Activity> stopped = new HashSet<>();
    private final Set<Notification> notified = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<View> drawn = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<View> broken = Collections.newSetFromMap(new WeakHashMap<>());
    private Activity resumed;
    private Set<BluetoothAdapter.LeScanCallback> scans = new HashSet<>();
    private Context context;
    private Toast lastToast;
    private int requestsShown;
    /** The phone's mobile network, which {@code network off} disconnects. */
    private NetworkInfo mobile;

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            context = RuntimeEnvironment.getApplication();
            phone();
            String steps = System.getProperty("start.steps", "");
            if (steps.startsWith("${")) {
                steps = "";
            }
            launchLauncher();
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) {
                    System.out.println();
                    System.out.println("> " + step.trim());
                    try {
                        runStep(step.trim());
                    } catch (Throwable t) {
                        report("step failed", t);
                    }
                    settle(settleMs());
                    printScreen();
                }
            }
        } finally {
            StubServer.stop();
        }
    }

    /**
     * What a phone has and Robolectric leaves out: SD card with its folders and gallery, Bluetooth on,
     * OpenGL ES 2.0, media of a known length, an address book, the WeChat app.
     */
    private void phone() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        PhoneGallery.install();
        photoFile();
        com.tencent.mm.sdk.openapi.WXAPIFactory.installed = true;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ShadowMediaPlayer.setMediaInfoProvider(PhoneMedia::info);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // a quiet room, heard in real time: each read takes as long as its 16-bit samples last
            private int heard(int samples) {
                try {
                    Thread.sleep(samples * 1000L / Math.max(1, record.getSampleRate() * record.getChannelCount()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return samples;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return heard(size);
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return heard(size / 2) * 2;
            }

            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
                return heard(size / 2) * 2;
            }
        });
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PhoneContacts.install(pm);
        pm.addActivityIfNotPresent(CAMERA_APP);
        pm.addIntentFilterForActivity(CAMERA_APP, filter(MediaStore.ACTION_IMAGE_CAPTURE, null));
        pm.addActivityIfNotPresent(GALLERY_APP);
        pm.addIntentFilterForActivity(GALLERY_APP, filter(Intent.ACTION_PICK, null));
        IntentFilter images = filter(Intent.ACTION_PICK, null);
        images.addDataScheme("content");
        images.addDataAuthority("media", null);
        images.addDataPath("/external/images", PatternMatcher.PATTERN_PREFIX);
        pm.addIntentFilterForActivity(GALLERY_APP, images);
        pm.addIntentFilterForActivity(GALLERY_APP, filter(Intent.ACTION_GET_CONTENT, "image/*"));
        pm.addIntentFilterForActivity(GALLERY_APP, filter("com.android.camera.action.CROP", "image/*"));
        IntentFilter crop = filter("com.android.camera.action.CROP", null);
        crop.addDataScheme("file");
        crop.addDataScheme("content");
        pm.addIntentFilterForActivity(GALLERY_APP, crop);
        // the Weibo app: its sign-on service names its sign-in activity, which signs the user in at once
        ComponentName sso = new ComponentName(WEIBO_APP.getPackageName(), "com.sina.weibo.RemoteSSOService");
        pm.addServiceIfNotPresent(sso);
        pm.addIntentFilterForService(sso, new IntentFilter("com.sina.weibo.remotessoservice"));
        pm.addActivityIfNotPresent(WEIBO_APP);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.sina.weibo.remotessoservice").setPackage(WEIBO_APP.getPackageName()), sso,
                new com.remote.service.RemoteServiceStub() {
                    public String getPrimaryValue() {
                        return WEIBO_APP.getPackageName();
                    }

                    public String getSecondaryValue() {
                        return WEIBO_APP.getClassName();
                    }
                });
    }

    private static IntentFilter filter(String action, String type) {
        IntentFilter f = type == null ? new IntentFilter(action) : IntentFilter.create(action, type);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        return f;
    }

    /**
     * The phone's camera, gallery, contacts and messaging apps, started by an intent with no component: a
     * capture writes the photo to EXTRA_OUTPUT, a pick hands back the photo's file Uri (or a contact's),
     * a crop the picture scaled to its outputX by outputY as the bitmap "data", the Weibo app's sign-in a
     * fresh token, and each answers RESULT_OK to the screen, which pauses and stops meanwhile; the
     * messaging app sends its SMS, the phone app makes its call. An intent no app of the phone answers is said so.
     */
    private void answer(Activity top, Intent intent) {
        ResolveInfo app = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String name = app == null ? "" : app.activityInfo.name;
        if (!name.equals(CAMERA_APP.getClassName()) && !name.equals(GALLERY_APP.getClassName()) && !name.equals(WEIBO_APP.getClassName())
                && !name.equals(PhoneContacts.APP.getClassName()) && !name.equals(PhoneContacts.SMS_APP.getClassName())
                && !name.equals(PhoneContacts.PHONE_APP.getClassName())) {
            System.out.println("(" + simple(top) + " starts " + intent.getAction() + " " + intent.getDataString() + ": no app on the phone for it)");
            return;
        }
        Intent data = null;
        try {
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (name.equals(WEIBO_APP.getClassName())) {
                data = new Intent().putExtra("access_token", java.util.UUID.randomUUID().toString()).putExtra("expires_in", "86400");
            } else if (name.equals(PhoneContacts.APP.getClassName())) {
                data = PhoneContacts.picked();
            } else if ("com.android.camera.action.CROP".equals(intent.getAction())) {
                Bitmap whole;
                try (java.io.InputStream in = context.getContentResolver().openInputStream(intent.getData())) {
                    whole = BitmapFactory.decodeStream(in);
                }
                data = new Intent().putExtra("data", Bitmap.createScaledBitmap(whole, intent.getIntExtra("outputX", whole.getWidth()),
                        intent.getIntExtra("outputY", whole.getHeight()), true));
            } else if (name.equals(GALLERY_APP.getClassName())) {
                data = new Intent().setData(Uri.fromFile(photoFile()));
            } else if (out != null) {
                try (OutputStream o = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath())
                        : context.getContentResolver().openOutputStream(out)) {
                    o.write(photo());
                }
            }
        } catch (IOException | RuntimeException e) {
            report("the " + name + " app failed", e);
            return;
        }
        boolean sms = name.equals(PhoneContacts.SMS_APP.getClassName());
        boolean call = name.equals(PhoneContacts.PHONE_APP.getClassName());
        System.out.println("(" + simple(top) + " starts " + name + ", which " + (sms ? "sends " + PhoneContacts.sms(intent)
                : call ? "calls " + intent.getData().getSchemeSpecificPart() : "answers RESULT_OK") + ")");
        stack.get(stack.size() - 1).pause();
        resumed = null;
        stop(top);
        stack.get(stack.size() - 1).restart();
        stopped.remove(top);
        try {
            if (!sms && !call) {
                shadowOf(top).receiveResult(intent, Activity.RESULT_OK, data);
            }
        } catch (Throwable t) {
            report(simple(top) + " failed on the result", t);
        }
        resumeTop();
    }

    /** The photo the phone's camera takes: the file named by -Dcamera.photo, else a plain page of text lines. */
    static byte[] photo() throws IOException {
        String file = System.getProperty("camera.photo");
        if (file != null) {
            return Files.readAllBytes(Paths.get(file));
        }
        int w = 640;
        int h = 480;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int line = y / 40;
                boolean ink = y % 40 >= 24 && y % 40 < 32 && line > 0 && line < 11 && x >= 40
                        && x < w - 40 - (line * 97) % 200 && (x / 12) % 6 != 5;
                pixels[y * w + x] = ink ? 0xff303030 : 0xffc0c0c0;
            }
        }
        Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        page.setPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** The gallery's picture: the camera's photo ({@link #photo()}), kept in DCIM/Camera. */
    private static File photoFile() throws IOException {
        String file = System.getProperty("camera.photo");
        File page = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera/" + (file == null ? "page.jpg" : new File(file).getName()));
        Files.write(page.toPath(), photo());
        return page;
    }

    /** The phone's back camera: a picture it takes is {@link #photo()}. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        @RealObject
        private Camera real;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                try {
                    jpeg.onPictureTaken(photo(), real);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The first MAIN/LAUNCHER activity in the manifest's order, as a launcher starts it. */
    private void launchLauncher() throws Exception {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = pm.queryIntentActivities(main, 0);
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        String launcher = null;
        for (ActivityInfo a : info.activities == null ? new ActivityInfo[0] : info.activities) {
            for (ResolveInfo r : launchers) {
                if (launcher == null && r.activityInfo.name.equals(a.name)) {
                    launcher = a.name;
                }
            }
        }
        if (launcher == null) {
            System.out.println("no MAIN/LAUNCHER activity in the manifest");
            return;
        }
        System.out.println("> launch " + launcher);
        Intent launch = new Intent(main).setComponent(new ComponentName(context.getPackageName(), launcher))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        start(launch);
        settle(settleMs());
        printScreen();
    }

    private void runStep(String step) throws Exception {
        String[] words = step.split("\\s+");
        switch (words[0]) {
            case "open": {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, activityClass(words[1])));
                for (int i = 2; i < words.length; i++) {
                    putExtra(intent, words[i]);
                }
                start(intent);
                break;
            }
            case "click": {
                String text = step.substring(step.indexOf(words[1])).trim();
                View v;
                try {
                    v = context.getResources().getIdentifier(text, "id", context.getPackageName()) == 0
                            && context.getResources().getIdentifier(text, "id", "android") == 0 ? byText(text) : find(words[1]);
                } catch (IllegalArgumentException e) {
                    if (PhonePage.tap(top(), text, web -> tappable(web, text, false))) {
                        break;
                    }
                    throw e;
                }
                if (tappable(v, text, false) && !v.performClick()) {
                    System.out.println("(" + words[1] + " has no click listener)");
                }
                break;
            }
            case "type": {
                View v = find(words[1]);
                String text = step.substring(step.indexOf(words[1]) + words[1].length()).trim();
                if (tappable(v, words[1], true)) {
                    ((TextView) v).setText(text);
                }
                break;
            }
            case "item": {
                AdapterView<?> rows = list(find(words[1]));
                int pos = Integer.parseInt(words[2]);
                if (rows == null || pos >= rows.getCount()) {
                    throw new IllegalArgumentException(words[1] + " has " + (rows == null ? "no list" : rows.getCount() + " rows"));
                }
                // as a finger's tap: on the row's view CHILD_ID if named, else a row that is clickable itself takes it, else the list;
                // a row out of sight is first scrolled to
                if (rows.getChildAt(pos - rows.getFirstVisiblePosition()) == null) {
                    System.out.println("(scrolls " + words[1] + " to row " + pos + ")");
                    rows.setSelection(pos);
                    frame();
                }
                View row = rows.getChildAt(pos - rows.getFirstVisiblePosition());
                if (words.length > 3) {
                    View child = row == null ? null : row.findViewById(context.getResources().getIdentifier(words[3], "id", context.getPackageName()));
                    if (child == null || !child.isShown()) {
                        throw new IllegalArgumentException("row " + pos + " of " + words[1] + " shows no " + words[3]);
                    }
                    if (tappable(child, words[3], false)) {
                        child.performClick();
                    }
                } else if (row != null && row.isClickable()) {
                    if (tappable(row, "row " + pos, false)) {
                        row.performClick();
                    }
                } else if (reached(rows, "row " + pos, row == null || row.getHeight() == 0 ? "hidden" : null, false)) {
                    rows.performItemClick(row, pos, rows.getItemIdAtPosition(pos));
                }
                break;
            }
            case "back":
                UserSteps.back(popup(), dialog(), top());
                break;
            case "notification": {
                List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                if (all.isEmpty()) {
                    throw new IllegalArgumentException("no notification");
                }
                Notification n = all.get(words.length > 1 ? Integer.parseInt(words[1]) : all.size() - 1);
                Intent tap = shadowOf(n.contentIntent).getSavedIntent();
                System.out.println("(taps \"" + shadowOf(n).getContentTitle() + "\")");
                if (shadowOf(n.contentIntent).isActivity()) {
                    start(tap);
                } else if (shadowOf(n.contentIntent).isBroadcast()) {
                    context.sendBroadcast(tap);
                }
                break;
            }
            case "wait":
                settle((long) (Double.parseDouble(words[1]) * 1000));
                break;
            case "smscode":
                ((TextView) find(words[1])).setText(UserSteps.smsCode(words[2]));
                break;
            case "piccode":
                ((TextView) find(words[1])).setText(UserSteps.pictureCode());
                break;
            case "server":
                printServer();
                break;
            case "network":
                network(!"off".equals(words[1]));
                break;
            case "pull":
                pull(find(words[1]), words[1], words.length > 2 && "up".equals(words[2]));
                break;
            default:
                System.out.println("unknown step: " + words[0] + " (open, click, type, item, back, notification, wait, smscode, piccode, server, network, pull)");
        }
    }

    /** A finger drags a pull-to-refresh list down from its top (refresh), or up from its end, scrolled to first (more). */
    private void pull(View v, String name, boolean up) {
        while (v != null && !(v instanceof PullToRefreshBase)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            System.out.println("(" + name + " is no pull-to-refresh list)");
            return;
        }
        if (!reached(v, name, v.isShown() ? null : "hidden", false)) {
            return;
        }
        AdapterView<?> rows = list(v);
        if (up && rows.getCount() > 0) {
            rows.setSelection(rows.getCount() - 1);
            frame();
        }
        float from = up ? v.getHeight() - 10 : 10;
        float by = (up ? -0.8f : 0.8f) * v.getHeight();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, v.getWidth() / 2f, from + by * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, v.getWidth() / 2f, from + by, 0));
    }

    /**
     * Takes the phone's network away (off) or gives it back (on): while off, the phone reports no connection (no active
     * network, its mobile network disconnected, WiFi too) and the server's listeners are closed, so that requests to it
     * are refused, as on a phone without a network.
     */
    private void network(boolean on) throws IOException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mobile = mobile == null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : mobile;
        shadowOf(mobile).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(on ? mobile : null);
        shadowOf(cm).setDefaultNetworkActive(on);
        if (on) {
            StubServer.start();
        } else {
            StubServer.stop();
        }
        System.out.println("(the phone's network is " + (on ? "on" : "off") + ")");
    }

    /**
     * Whether a finger reaches the view: it shows, is not under the screen's dialog or focusable popup and, for a tap
     * on a view (not on the page a WebView shows), is enabled and clickable; else says why not.
     */
    private boolean tappable(View v, String name, boolean typing) {
        return reached(v, name, !v.isShown() ? "hidden" : typing || v instanceof WebView ? null
                : !v.isEnabled() ? "disabled" : !v.isClickable() ? "not clickable" : null, typing);
    }

    /**
     * Whether a finger reaches the view, given why not otherwise (null: nothing); else says why not. A showing dialog
     * of the top screen (or of none) lies over the screen's views, and so does its focusable popup, which the tap
     * closes, as a touch outside it does on a phone.
     */
    private boolean reached(View v, String name, String not, boolean typing) {
        boolean onScreen = top() != null && v.getRootView() == top().getWindow().getDecorView();
        PopupWindow popup = onScreen && dialog() == null ? popup() : null;
        not = onScreen && dialog() != null ? "under a dialog" : popup != null && popup.isFocusable() ? "under a popup" : not;
        if (not != null) {
            System.out.println("(" + name + " is " + not + ": " + (not.endsWith("popup") ? "the tap closes it"
                    : (typing ? "typing" : "the tap") + " does nothing") + ")");
        }
        if ("under a popup".equals(not)) {
            popup.dismiss();
        }
        return not == null;
    }

    /** The activity a window's context belongs to (none: a window of the app over every screen). */
    private static Activity owner(Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Starts an activity the way the framework would: an alias starts its target; the one on top of the
     * same class gets the intent (onNewIntent) under FLAG_ACTIVITY_SINGLE_TOP or a singleTop launch mode;
     * FLAG_ACTIVITY_CLEAR_TOP (or singleTask) closes those above an earlier one of the class (and it too,
     * unless single-top). Otherwise the top one pauses, the new one is created, started, resumed and
     * shown, and the one below stops (and, started with FLAG_ACTIVITY_NO_HISTORY, finishes).
     */
    private void start(Intent intent) {
        ActivityInfo info = null;
        try {
            info = context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: started by its class name
        }
        String name = info == null ? intent.getComponent().getClassName()
                : info.targetActivity != null ? info.targetActivity : info.name;
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            System.out.println(name + " is not in the build: " + e);
            return;
        }
        int flags = intent.getFlags();
        int mode = info == null ? ActivityInfo.LAUNCH_MULTIPLE : info.launchMode;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        int match = -1;
        for (int i = 0; i < stack.size(); i++) {
            match = stack.get(i).get().getClass() == cls ? i : match;
        }
        if (match >= 0 && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
            while (stack.size() > match + (singleTop ? 1 : 0)) {
                System.out.println("(closes " + simple(top()) + ")");
                close(stack.size() - 1);
            }
        }
        Activity below = top();
        if (below != null && below.getClass() == cls && singleTop) {
            System.out.println("(" + simple(below) + " gets the intent)");
            launched.put(below, intent);
            if (below == resumed) {
                stack.get(stack.size() - 1).pause();
                resumed = null;
            }
            stack.get(stack.size() - 1).newIntent(intent);
            resumeTop();
            return;
        }
        if (below != null && below == resumed) {
            stack.get(stack.size() - 1).pause();
            resumed = null;
        }
        ActivityController<? extends Activity> c = null;
        try {
            c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            launched.put(c.get(), intent);
            askers.put(c.get(), below);
            requests.put(c.get(), request(intent));
            c.create();
            task(); // the running task shows it on top before its first messages run (setup's idle)
            if (c.get().isFinishing()) { // finished in onCreate: destroyed at once without starting, as Android does
                Intent next = shadowOf(c.get()).getNextStartedActivity();
                System.out.println("(" + simple(c.get()) + " finishes in onCreate" + (next == null ? ")" : ", starts " + next.getComponent().getShortClassName() + ")"));
                close(stack.size() - 1);
                if (next != null) {
                    start(next);
                }
                return;
            }
            c.start().postCreate(null).resume().visible().topActivityResumed(true);
            resumed = c.get();
        } catch (Throwable t) {
            report("starting " + name + " failed", t);
            stack.remove(c);
            resumeTop();
            return;
        }
        if (below != null) {
            stop(below);
            if ((launched.get(below).getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
                below.finish();
            }
        }
    }

    /** The top activity comes back: restarted if it was stopped, handed the results kept for it, then resumed. */
    private void resumeTop() {
        Activity top = top();
        if (top != null && top != resumed) {
            if (stopped.remove(top)) {
                stack.get(stack.size() - 1).restart();
            }
            Runnable result = results.remove(top);
            try {
                if (result != null) {
                    result.run();
                }
            } catch (Throwable t) {
                report(simple(top) + " failed on the result", t);
            }
            stack.get(stack.size() - 1).resume();
            resumed = top;
        }
    }

    private void stop(Activity a) {
        if (a != resumed && stopped.add(a)) {
            surfaces(a.getWindow().getDecorView(), false);
            controller(a).stop();
        }
    }

    /** Pauses, stops and destroys the activity at index i of the stack. */
    private void close(int i) {
        ActivityController<? extends Activity> c = stack.get(i);
        Activity a = c.get();
        try {
            if (a == resumed) {
                c.pause();
                resumed = null;
            }
            stop(a);
            c.destroy();
        } catch (Throwable t) {
            report("closing " + simple(a) + " failed", t);
        }
        stack.remove(i);
        stopped.remove(a);
    }

    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new IllegalStateException(simple(a) + " is not on the stack");
    }

    /**
     * What the window does for its SurfaceViews: a surface for each one that shows (created, then
     * changed to its size) and none for one that is hidden or whose window is (shown = false).
     */
    private void surfaces(View v, boolean shown) {
        if (v instanceof SurfaceView) {
            SurfaceView s = (SurfaceView) v;
            boolean show = shown && s.isShown();
            if (show != surfaces.contains(s)) {
                for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(s).getFakeSurfaceHolder().getCallbacks())) {
                    if (show) {
                        cb.surfaceCreated(s.getHolder());
                        cb.surfaceChanged(s.getHolder(), PixelFormat.RGBA_8888, s.getWidth(), s.getHeight());
                    } else {
                        cb.surfaceDestroyed(s.getHolder());
                    }
                }
                if (show) {
                    surfaces.add(s);
                } else {
                    surfaces.remove(s);
                }
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                surfaces(g.getChildAt(i), shown);
            }
        }
    }

    /** Creates and starts a service the way the framework would; it keeps running. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
            System.out.println("(starts service " + intent.getComponent().getShortClassName() + ")");
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1));
        } catch (Throwable t) {
            report("starting service " + name + " failed", t);
        }
    }

    /**
     * Runs the looper for a while, its clock moving with the real time that passes, following the
     * activities the screens start and finish and the surfaces that show.
     */
    private void settle(long ms) {
        long start = System.nanoTime();
        long moved = 0;
        for (long now = 0; now <= ms; now = (System.nanoTime() - start) / 1_000_000) {
            task();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - moved));
            moved = now;
            follow();
            task();
            if (top() != null) {
                surfaces(top().getWindow().getDecorView(), true);
            }
            frame();
            pen();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the screen does each frame: the top window, and a dialog's or popup's that shows over it, is laid out
     * if a layout is pending and drawn, when changed, into a software Canvas of the screen's size.
     */
    private void frame() {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        for (View root : windows()) {
            if (broken.contains(root)) {
                continue;
            }
            try {
                if (root.isLayoutRequested() || root.getWidth() == 0) {
                    ViewGroup.LayoutParams lp = root.getLayoutParams();
                    root.measure(rootSpec(screen.widthPixels, lp == null ? -1 : lp.width),
                            rootSpec(screen.heightPixels, lp == null ? -1 : lp.height));
                    root.layout(root.getLeft(), root.getTop(), root.getLeft() + root.getMeasuredWidth(),
                            root.getTop() + root.getMeasuredHeight());
                }
                if (drawn.add(root) || root.isDirty()) {
                    // the frame's drawing time, by which view animations move, as the window's ViewRootImpl sets it
                    Object attach = ReflectionHelpers.getField(root, "mAttachInfo");
                    if (attach != null) {
                        ReflectionHelpers.setField(attach, "mDrawingTime", SystemClock.uptimeMillis());
                    }
                    root.draw(new Canvas(Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)));
                }
            } catch (Throwable t) {
                broken.add(root);
                report("drawing " + root.getContext().getClass().getSimpleName() + " failed", t);
            }
        }
    }

    /** The measure spec a window's root gets, as the window manager gives it: the screen, or at most it. */
    private static int rootSpec(int size, int param) {
        return param == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(param > 0 ? param : size, View.MeasureSpec.EXACTLY);
    }

    private void follow() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null && service.getComponent() != null && !bound(service)) {
            startService(service);
        }
        Activity top = top();
        if (top == null) {
            return;
        }
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next != null && (next.getComponent() == null || WEIBO_APP.equals(next.getComponent()))) {
            answer(top, next);
            return;
        }
        if (next != null) {
            System.out.println("(" + simple(top) + " starts " + next.getComponent().getShortClassName() + ")");
            start(next);
            return;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity done = stack.get(i).get();
            if (!done.isFinishing()) {
                continue;
            }
            int code = shadowOf(done).getResultCode();
            Intent data = shadowOf(done).getResultIntent();
            Object request = requests.remove(done);
            Activity asker = askers.remove(done);
            System.out.println("(" + simple(done) + " finishes, result " + code + ")");
            close(i);
            if (asker != null && request != null && (int) ReflectionHelpers.getField(request, "requestCode") >= 0
                    && stack.stream().anyMatch(c -> c.get() == asker)) {
                Runnable before = results.getOrDefault(asker, () -> { });
                results.put(asker, () -> {
                    before.run();
                    shadowOf(asker).internalCallDispatchActivityResult(ReflectionHelpers.getField(request, "target"),
                            ReflectionHelpers.getField(request, "requestCode"), code, data);
                });
            }
        }
        resumeTop();
    }

    /** The target and request code the intent was started with (null: not known). */
    private static Object request(Intent intent) {
        try {
            return ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                    "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The running task, as ActivityManager.getRunningTasks reports it: the start's activity stack. */
    private void task() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        if (top() != null) {
            task.baseActivity = stack.get(0).get().getComponentName();
            task.topActivity = top().getComponentName();
            task.numActivities = stack.size();
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(top() == null ? List.of() : List.of(task));
    }

    /**
     * A smart pen in reach while the pen stand-in has packets to send (yfpen.packets or yfpen.file):
     * each BLE scan that starts sees it advertise (the bytes 27 and 28 the app looks for).
     */
    private void pen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothAdapter.LeScanCallback> now = new HashSet<>(shadowOf(adapter).getLeScanCallbacks());
        if (System.getProperty("yfpen.packets") != null || System.getProperty("yfpen.file") != null) {
            for (BluetoothAdapter.LeScanCallback scan : now) {
                if (!scans.contains(scan)) {
                    BluetoothDevice pen = adapter.getRemoteDevice("00:11:22:33:44:55");
                    shadowOf(pen).setName("YF-PEN");
                    byte[] record = new byte[62];
                    record[27] = 'D';
                    record[28] = 'P';
                    scan.onLeScan(pen, -40, record);
                }
            }
        }
        scans = now;
    }

    /** Whether the app bound (rather than started) the service of this intent. */
    private static boolean bound(Intent intent) {
        Object real = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        Map<ComponentName, ?> records = ReflectionHelpers.getField(real, "records");
        return records.containsKey(intent.getComponent());
    }

    /** The view if it is a list, else the first list inside it (the ListView of a pull-to-refresh list). */
    private static AdapterView<?> list(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> inner = list(((ViewGroup) v).getChildAt(i));
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The shown windows, the top one first: a showing PopupWindow, a showing dialog, the top screen. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        PopupWindow popup = popup();
        if (popup != null) {
            windows.add(popup.getContentView().getRootView());
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            windows.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            windows.add(top().getWindow().getDecorView());
        }
        return windows;
    }

    /** The dialog of the top screen (or of no screen) shown last, while it shows. */
    private Dialog dialog() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Activity owner = owner(d.getContext());
            last = d.isShowing() && d.getWindow() != null && (owner == null || owner == top()) ? d : last;
        }
        return last;
    }

    /** The PopupWindow of the top screen shown last, while it shows: the last of the windows that is one. */
    private PopupWindow popup() {
        PopupWindow last = null;
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            PopupWindow p = w.getClass().getName().endsWith("PopupWindow$PopupDecorView") ? ReflectionHelpers.getField(w, "this$0") : null;
            Activity owner = owner(w.getContext());
            last = p != null && p.isShowing() && p.getContentView() != null && (owner == null || owner == top()) ? p : last;
        }
        return last;
    }

    /** The view of that id name (the app's, else Android's, as android:id/list) in the top window that has it. */
    private View find(String idName) {
        boolean named = false;
        for (String pkg : new String[] {context.getPackageName(), "android"}) {
            int id = context.getResources().getIdentifier(idName, "id", pkg);
            named |= id != 0;
            for (View root : id == 0 ? List.<View>of() : windows()) {
                View v = shownById(root, id);    // one on the screen first: a pager keeps its other pages' views
                if (v != null || root.findViewById(id) != null) {
                    return v != null ? v : root.findViewById(id);
                }
            }
        }
        throw new IllegalArgumentException(named ? "no view " + idName + " on the screen" : "no id named " + idName);
    }

    private static View shownById(View v, int id) {
        boolean shown = v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
        if (!shown || v.getId() == id) {
            return shown ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownById(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view of the top window that has one whose text is this (a button with no id). */
    private View byText(String text) {
        View v = null;
        for (View root : windows()) {
            v = v == null ? byText(root, text) : v;
        }
        if (v == null) {
            throw new IllegalArgumentException("no id named " + text + " and no button that says it");
        }
        return v;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String activityClass(String name) throws Exception {
        if (name.contains(".")) {
            return name;
        }
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        if (info.activities != null) {
            for (ActivityInfo a : info.activities) {
                if (a.name.endsWith("." + name)) {
                    return a.name;
                }
            }
        }
        return "com.calsazo.education." + name;
    }

    private static void putExtra(Intent intent, String spec) {
        int eq = spec.indexOf('=');
        if (eq < 0) {
            throw new IllegalArgumentException("extra " + spec + ": want key=value");
        }
        String key = spec.substring(0, eq);
        String value = spec.substring(eq + 1);
        int colon = key.indexOf(':');
        String type = colon < 0 ? "string" : key.substring(colon + 1);
        key = colon < 0 ? key : key.substring(0, colon);
        switch (type) {
            case "int": intent.putExtra(key, Integer.parseInt(value)); break;
            case "long": intent.putExtra(key, Long.parseLong(value)); break;
            case "bool": intent.putExtra(key, Boolean.parseBoolean(value)); break;
            case "string": intent.putExtra(key, value); break;
            default: // key:MODEL={JSON}: a Parcelable model (of the app's model package unless named in full) with the JSON's fields
                try {
                    Class<?> model = Class.forName(type.contains(".") ? type : "com.calsazo.education.model." + type);
                    intent.putExtra(key, (android.os.Parcelable) new com.google.gson.Gson().fromJson(value, model));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("extra " + spec + ": no model class " + type);
                }
        }
    }

    private void printScreen() {
        Activity top = top();
        System.out.println("---- screen ----");
        if (top == null) {
            System.out.println("(no activity)");
        } else {
            System.out.println("activity: " + top.getClass().getName() + "   title: " + top.getTitle());
            printViews(top.getWindow().getDecorView(), "  ");
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("dialog:");
            printViews(dialog.getWindow().getDecorView(), "  ");
        }
        if (popup() != null) {
            System.out.println("popup:");
            printViews(popup().getContentView().getRootView(), "  ");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            CharSequence text = ShadowToast.getTextOfLatestToast();
            if (text != null) {
                System.out.println("toast: " + text);
            } else if (toast.getView() != null) {
                System.out.println("toast:");
                printViews(toast.getView(), "  ");
            }
        }
        lastToast = toast;
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notified.add(n)) {
                System.out.println("notification: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
            }
        }
        System.out.println("----------------");
    }

    private void printViews(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String line = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String kind = v instanceof EditText ? "input" : v.isClickable() ? "button" : "text";
            line = kind + (id == null ? "" : "#" + id) + " \"" + t.getText() + "\"";
            if (v instanceof EditText && t.getHint() != null) {
                line += " hint \"" + t.getHint() + "\"";
            }
            if (v instanceof Checkable) {
                line += ((Checkable) v).isChecked() ? " [on]" : " [off]";
            }
        } else if (v instanceof ImageView && (id != null || v.isClickable())) {
            line = (v.isClickable() ? "image-button" : "image") + (id == null ? "" : "#" + id);
        } else if (v instanceof AdapterView) {
            String list = id != null ? id : v.getParent() instanceof View ? idName((View) v.getParent()) : null;
            line = "list" + (list == null ? "" : "#" + list) + " (" + ((AdapterView<?>) v).getCount() + " rows)";
        } else if (!(v instanceof ViewGroup) && id != null) {
            line = v.getClass().getSimpleName() + "#" + id;
        } else if (v instanceof ViewGroup && v.isClickable() && v.hasOnClickListeners() && id != null) {
            line = "button#" + id;
        }
        if (line != null) {
            if (!v.isEnabled()) {
                line += " (disabled)";
            }
            System.out.println(indent + line);
        }
        if (v instanceof WebView) {
            PhonePage.print((WebView) v, indent);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printViews(g.getChildAt(i), indent);
            }
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void printServer() {
        State s = StubServer.state();
        synchronized (s) {
            System.out.println("server users:");
            for (State.User u : s.users().values()) {
                System.out.println("  " + u.user_id + " " + u.mobile + " " + u.loginname + " " + u.score + "积分"
                        + (u.hasPassword() ? "" : " (no password)"));
            }
            System.out.println("server sessions: " + s.sessions());
            for (State.SmsCode c : s.smsLog()) {
                System.out.println("server SMS to " + c.mobile + ": " + c.code);
            }
            for (State.StoredFile f : s.files().values()) {
                System.out.println("server file " + f.url + " (" + f.contentType + ", buz " + f.buz + ", " + (f.data == null ? 0 : f.data.length) + " bytes)");
            }
            List<String> served = s.requests();
            for (String r : served.subList(Math.min(requestsShown, served.size()), served.size())) {
                System.out.println("server served " + (r.length() > 300 ? r.substring(0, 300) + "..." : r));
            }
            requestsShown = served.size();
        }
    }

    private static String simple(Activity a) {
        return a.getClass().getSimpleName();
    }

    private static long settleMs() {
        return Long.getLong("start.settleMs", 1500L);
    }

    private static void report(String what, Throwable t) {
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        System.out.println(what + ": " + root);
        StackTraceElement[] trace = root.getStackTrace();
        for (int i = 0; i < Math.min(8, trace.length); i++) {
            System.out.println("    at " + trace[i]);
        }
    }
}
