// Stand-in for the Umeng update SDK (UmengUpdateAgent): answers "no update" unless the system property umeng.update.version names a version newer than the app's;
// with no listener and the auto popup on, update() and forceUpdate() show the SDK's plain update dialog, and
// silentUpdate() shows it as the SDK does once its download is done (this stand-in downloads nothing).
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    /** Status codes of onUpdateReturned, as in the SDK. */
    static final int STATUS_YES = 0;
    static final int STATUS_NO = 1;

    private static UmengUpdateListener updateListener;
    private static boolean autoPopup = true;

    public static void setDefault() {
        updateListener = null;
        autoPopup = true;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void silentUpdate(Context context) {
        check(context);
    }

    /**
     * The "server" is the system properties umeng.update.version, umeng.update.log and
     * umeng.update.apk (an apk already downloaded). The listener hears the answer on the main thread;
     * without one, an offered version is shown in the update dialog when the auto popup is on.
     */
    private static void check(final Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener == null && !(autoPopup && context instanceof Activity)) {
            return;
        }
        final UpdateResponse response = new UpdateResponse();
        response.version = System.getProperty("umeng.update.version");
        response.hasUpdate = response.version != null && newer(response.version, appVersion(context));
        response.updateLog = System.getProperty("umeng.update.log", "");
        response.path = System.getProperty("umeng.update.apk");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(response.hasUpdate ? STATUS_YES : STATUS_NO, response);
                } else if (response.hasUpdate && !((Activity) context).isFinishing()) {
                    showDialog(context, response);
                }
            }
        });
    }

    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether version a comes after b, number by number ("1.10" after "1.9", "2.0" after "1.0"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** The SDK's dialog: the version and its log; 立即更新 installs the downloaded apk when there is one. */
    private static void showDialog(final Context context, final UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version).setMessage(response.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = downloadedFile(context, response);
                        if (file != null) {
                            startInstall(context, file);
                        }
                    }
                }).setNegativeButton("以后再说", null).show();
    }

    /** The downloaded apk of this update, or null when it is not on the disk. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        if (response == null || response.path == null) {
            return null;
        }
        File file = new File(response.path);
        return file.isFile() ? file : null;
    }

    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
