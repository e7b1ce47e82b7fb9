package com.calsazo.education.helper;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Process-wide flags that screens set and read to pass state to each other.
 */
public final class AppFlags {

    /** An app update is available: the settings entry shows its badge. */
    public static boolean hasUpdate;
    /** A share was started and its result comes back through onActivityResult. */
    public static boolean pendingShare;
    /** The current share goes to Weibo. */
    public static boolean isWeibo;
    public static int shareType;
    /** Whether the device had a network when the home page was last built. */
    public static boolean isNetConnected;
    public static boolean historyUpdated;
    public static boolean profileDirty;
    public static boolean userInfoChanged;
    public static boolean resumeFlag;
    /** The answer-detail task's marker for scrolling its list to the end. */
    public static String scrollFlag = "scroll_to_bottom";
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private AppFlags() {
    }
}
