/*
 * Tests three picture screens: the MultiImageSelectorActivity picker, its ShowActivity preview and
 * CWSeeImageActivity. Before each test two 16x16 PNGs are written under the cache dir and Pictures
 * is registered under the MediaStore authority, so the picker's MediaStore query returns those two
 * files. The picker tests pass a maximum count and a preselected list, then check the list
 * returned, the toast when the selection is full, and cancel. Screens fill asynchronously, so
 * tests poll with a five second idleUntil.
 */
package com.calsazo.education.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.calsazo.education.CWSeeImageActivity;

import cc.senior.oe.st.edy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.imagechoose.MultiImageSelectorActivity;
import me.nereo.imagechoose.ShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The big-picture viewer, the picture picker and its preview. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewersTest {

    /** The device's pictures as MediaStore shows them. */
    public static final class Pictures extends ContentProvider {
        static final ArrayList<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            long added = 1000;
            for (String p : paths) {
                c.addRow(new Object[]{p, added--});
            }
            return c;
        }

        /**
         * The picker only reads, so the remaining operations return null or 0 and store nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File a;
    private File b;

    @Before
    public void pictures() throws Exception {
        // mkdirs makes the folder on the first run; its result is not needed afterwards.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        a = picture(new File(dir, "a.png"));
        b = picture(new File(dir, "b.png"));
        Pictures.paths.clear();
        Pictures.paths.addAll(Arrays.asList(a.getPath(), b.getPath()));
        // Registering under MediaStore.AUTHORITY routes resolver queries on MediaStore URIs to
        // Pictures.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
    }

    private static File picture(File f) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Idles the main looper every 20 ms until the condition holds, throwing AssertionError after 5
     * seconds. The sleep gives background work time to post its results.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) {
        long until = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * show_camera false keeps the grid to the stored pictures only; default_list is the selection
     * the picker starts with.
     */
    private static Intent picker(int max, String... chosen) {
        return new Intent().putExtra("max_select_count", max).putExtra("select_count_mode", 1)
                .putExtra("show_camera", false).putStringArrayListExtra("default_list", new ArrayList<>(Arrays.asList(chosen)));
    }

    @Test
    public void pickingAPictureAddsItToTheChosenOnes() {
        MultiImageSelectorActivity activity = Robolectric.buildActivity(MultiImageSelectorActivity.class,
                picker(9, "/sdcard/old.jpg")).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        // Two cells means both pictures loaded and no camera cell.
        idleUntil(() -> grid.getAdapter().getCount() == 2);

        // Position 1 is b. One click finishes the picker with RESULT_OK, and the returned list
        // keeps the preselected path first and appends b.
        grid.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("/sdcard/old.jpg", b.getPath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void aFullSelectionTakesNoMore() {
        MultiImageSelectorActivity activity = Robolectric.buildActivity(MultiImageSelectorActivity.class,
                picker(1, "/sdcard/old.jpg")).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        idleUntil(() -> grid.getAdapter().getCount() == 2);
        // With a maximum of 1 already filled by old.jpg, picking a is refused with a toast instead
        // of finishing.
        grid.performItemClick(null, 0, 0);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_cancel_select_pic).performClick();
        // Cancel finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsAPictureFile() {
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class,
                new Intent().putExtra("path", a.getPath())).setup().get();
        ImageView view = (ImageView) show.findViewById(R.id.mScaleImageView);
        // The preview decodes the file at the path extra into a BitmapDrawable; a null bitmap
        // would mean decoding failed.
        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void seeImageShowsThePictureOnceLoadedAndItsCloseButtonCloses() throws Exception {
        // image_path is passed as a file URI string, not a plain path, with type 1.
        CWSeeImageActivity see = Robolectric.buildActivity(CWSeeImageActivity.class,
                new Intent().putExtra("image_path", Uri.fromFile(a).toString()).putExtra("type", 1)).setup().get();
        // The test polls the activity's bitmap field. Once it is set, the loading bar must be gone
        // and the large image shown.
        idleUntil(() -> see.bitmap != null);
        assertEquals(View.GONE, see.findViewById(R.id.lodingbar).getVisibility());
        assertEquals(View.VISIBLE, see.findViewById(R.id.show_image_large).getVisibility());
        see.findViewById(R.id.close_see_photo).performClick();
        assertTrue(see.isFinishing());
    }
}
