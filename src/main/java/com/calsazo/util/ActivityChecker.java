package com.calsazo.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Tells whether a screen is the one on top of the app's task.
 */
public final class ActivityChecker {

    /** True when the top activity's class name ends with activityName, e.g. "HistoryActivity". */
    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && top.getClassName().endsWith(activityName);
    }
}
