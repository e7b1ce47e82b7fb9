// Stand-in for the Sina Weibo SDK 2.x utilities: the file steps of rewriting a picture before upload.
package com.weibo.sdk.android.util;

import java.io.File;
import java.io.IOException;

public class Utility {

    public static boolean isFileExisted(String path) {
        return path != null && new File(path).isFile();
    }

    /** Deletes the file; true when it is gone. */
    public static boolean deleteDependon(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Creates the file (and its folder) when missing. */
    public static boolean makesureFileExist(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.isFile() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
