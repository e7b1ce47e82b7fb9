package com.calsazo.education.bokecc.sdk.util;

import java.util.Locale;

/**
 * Player time labels.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** 83500 ms gives "01:23"; an hour or more adds the hours, as in "1:02:03". */
    public static String formatMillis(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
