/*
 * Declares no instance fields; only its nested Columns supplies the image_cache table's content
 * URI and column names, so the class serves for those constants and an instance holds no data.
 */
package com.calsazo.education.model;

import android.net.Uri;

public class ImageCache {
    /** Columns of the {@code image_cache} table and its content URI. */
    public static final class Columns {
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/image_cache");
        public static final String _ID = "_id";
        public static final String IMAGE_UUID = "image_uuid";
        public static final String CACHE = "cache";
        public static final String TIME_STAMP = "time_stamp";
        public static final String IS_ASK = "is_ask";
        public static final String IS_REQUEST_AUDIO = "is_request_audio";
    }
}
