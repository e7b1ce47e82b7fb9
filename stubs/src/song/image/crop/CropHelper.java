// Stand-in for the image crop helper song.image.crop: prepares the folder the crops of a screen go to.
package song.image.crop;

import android.app.Activity;

import java.io.File;

public class CropHelper {

    /** Makes the crop folder in the app's cache and clears crops left there by an earlier screen. */
    public static void setup(Activity activity) {
        File folder = new File(activity.getCacheDir(), "crop");
        if (!folder.isDirectory()) {
            folder.mkdirs();
            return;
        }
        File[] leftovers = folder.listFiles();
        if (leftovers != null) {
            for (File file : leftovers) {
                file.delete();
            }
        }
    }
}
