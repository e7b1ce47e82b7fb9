package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.education.prefs.AppPrefs;

import org.json.JSONObject;

/**
 * The reply of bindCurrentDevice: a bound device is no longer new (AppPrefs.setFirstBind); the
 * reply is passed on to the listener of the AuthApi that asked.
 */
final class BindDeviceCallback implements ApiListener {
    final AuthApi api;
    final Context context;

    BindDeviceCallback(AuthApi api, Context context, String devId) {
        this.api = api;
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        if (((JSONObject) result).optInt("status", -1) == 0) {
            AppPrefs.setFirstBind(context, true);
        }
        if (api.listener != null) {
            api.listener.onResult(result);
        }
    }

    @Override
    public void onError(Object error) {
        if (api.listener != null) {
            api.listener.onError(error);
        }
    }
}
