package com.calsazo.util;

import android.os.Environment;

import java.io.File;

/**
 * Files of the question images, kept in the shitibao_temp folder on external storage.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The named file in the image folder; the folder is created when missing. */
    public static File getFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/shitibao_temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }
}
