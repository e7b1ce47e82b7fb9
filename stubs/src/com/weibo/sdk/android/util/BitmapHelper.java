// Stand-in for the Sina Weibo SDK 2.x bitmap helper.
package com.weibo.sdk.android.util;

import android.graphics.BitmapFactory;

public class BitmapHelper {

    /** True when the file decodes as a picture. */
    public static boolean verifyBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
