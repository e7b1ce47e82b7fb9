/*
 * Reports whether a path names an existing file, returning false for null or empty paths.
 */
package com.melravan.canvas;

import android.text.TextUtils;

import java.io.File;

public final class FileChecker {
    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }
}
