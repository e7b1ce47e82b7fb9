package com.calsazo.education.helper;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The form in which a server answer is kept in the image_cache table's cache column.
 */
public final class CacheEncoder {

    private CacheEncoder() {
    }

    /** Base64 of the answer's UTF-8 bytes, on one line. */
    public static String encode(String response) {
        return Base64.encodeToString(response.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
