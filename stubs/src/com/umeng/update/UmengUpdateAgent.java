// Stand-in for the Umeng update SDK (UmengUpdateAgent): answers "no update" unless the system property umeng.update.version names a new version.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    /** Status codes of onUpdateReturned, as in the SDK. */
    static final int STATUS_YES = 0;
    static final int STATUS_NO = 1;

    private static UmengUpdateListener updateListener;

    public static void setDefault() {
        updateListener = null;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** The stand-in shows no dialog of its own, popup or not. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    public static void silentUpdate(Context context) {
        check();
    }

    /**
     * The "server" is the system properties umeng.update.version, umeng.update.log and
     * umeng.update.apk (an apk already downloaded). The listener hears the answer on the main thread.
     */
    private static void check() {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        final UpdateResponse response = new UpdateResponse();
        response.version = System.getProperty("umeng.update.version");
        response.hasUpdate = response.version != null;
        response.updateLog = System.getProperty("umeng.update.log", "");
        response.path = System.getProperty("umeng.update.apk");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(response.hasUpdate ? STATUS_YES : STATUS_NO, response);
            }
        });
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
