/*
 * Delivers the parsed login JSON to the listener of the LoginHandler's AuthApi when postToUi runs
 * it on the UI thread.
 */
package com.calsazo.education.api;

import org.json.JSONObject;

final class LoginResultRunnable implements Runnable {
    final LoginHandler handler;
    final JSONObject json;

    LoginResultRunnable(LoginHandler h, JSONObject j) {
        handler = h;
        json = j;
    }

    @Override
    public final void run() {
        handler.api.listener.onResult(json);
    }
}
