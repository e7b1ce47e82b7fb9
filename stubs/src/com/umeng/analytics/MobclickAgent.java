// Stand-in for the Umeng analytics SDK (MobclickAgent): events and pages are not sent anywhere; online parameters come from system properties.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Prefix of the system properties that play the online parameters, e.g. -Dumeng.config.blur_max_val=0.6. */
    static final String CONFIG_PREFIX = "umeng.config.";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** Like the SDK, returns "" for a parameter that is not set. */
    public static String getConfigParams(Context context, String key) {
        return System.getProperty(CONFIG_PREFIX + key, "");
    }
}
