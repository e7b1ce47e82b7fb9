// Stand-in for the Sina Weibo SDK 2.x: the app's keys, and the web sign-in, which here signs in at
// once with a token of this device.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {

    public static String app_key;
    public static String redirecturl;
    /** Pictures are shrunk less on Wi-Fi. */
    public static boolean isWifi;

    private static Weibo instance;

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        app_key = appKey;
        redirecturl = redirectUrl;
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }

    /** The sign-in page: answers the listener, on the main thread, with a new token valid for a day. */
    public void startAuthDialog(Context context, final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("access_token", "stand-in-" + System.currentTimeMillis());
        values.putString("expires_in", "86400");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }
}
