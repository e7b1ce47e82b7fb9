// Stand-in for the Tencent QQ open SDK: shares to QQ and QZone are kept in sharedToQQ and
// sharedToQzone and succeed; the listener hears onComplete on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the QQ SDK, which opens QQ, this stub just copies each share into a list and posts
 * onComplete with ret 0.
 */
public class Tencent {

    public static final List<Bundle> sharedToQQ = new CopyOnWriteArrayList<Bundle>();
    public static final List<Bundle> sharedToQzone = new CopyOnWriteArrayList<Bundle>();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sharedToQQ.add(new Bundle(params));
        answer(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        sharedToQzone.add(new Bundle(params));
        answer(listener);
    }

    private static void answer(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
    }
}
