/*
 * Maps a policy string to one of the Umeng update-agent calls and reads the installed version
 * code. A null or empty policy and "update_default" both run the plain update check. "update_must"
 * turns off the agent's own popup and registers an AppUpdateListener, which shows the app's own
 * dialog instead. Unknown policy strings do nothing beyond the log line.
 */
package com.calsazo.education.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.update.UmengUpdateAgent;

public class AppUpdateHelper {

  static final String TAG = AppUpdateHelper.class.getName();

  public static void applyUpdatePolicy(Context context, String policy) {
    Logger.info(TAG, "update policy:" + policy);
    if (TextUtils.isEmpty(policy)) {
      UmengUpdateAgent.update(context);
      return;
    }
    if (policy.equals("update_default")) {
      UmengUpdateAgent.update(context);
    } else if (policy.equals("update_3G_And_Wifi")) {
      UmengUpdateAgent.forceUpdate(context);
    } else if (policy.equals("update_silent")) {
      UmengUpdateAgent.silentUpdate(context);
    } else if (policy.equals("update_must")) {
      // Auto popup is switched off before update() runs, so only the listener's UpdateDialog
      // appears; the listener switches it back on when no downloaded APK exists.
      UmengUpdateAgent.setUpdateAutoPopup(false);
      UmengUpdateAgent.setUpdateListener(
          new AppUpdateListener(context));
      UmengUpdateAgent.update(context);
    }
  }

  public static int getVersionCode(Context context) {
    // Stays 0 when the package manager cannot find this app's own package.
    int versionCode = 0;
    try {
      versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }
}
