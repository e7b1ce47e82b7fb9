package com.calsazo.education.helper;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The form in which the device id goes to the server.
 */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /** URL-safe Base64 of the id's UTF-8 bytes, without padding or line breaks. */
    public static String encode(String deviceId) {
        return Base64.encodeToString(deviceId.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
