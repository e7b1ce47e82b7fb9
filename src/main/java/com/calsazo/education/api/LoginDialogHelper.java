package com.calsazo.education.api;

import android.content.Context;
import android.text.TextUtils;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;

/**
 * Keeps the login session of the running app: hands the session cookie saved at the last login
 * to the HTTP clients and asks the server (/api/user/islogin) whether it still holds. The answer
 * is stored by IsLoginHandler through AppPrefs.setLoginState.
 */
public final class LoginDialogHelper {

    /** True once the server has answered a check in this session. */
    static boolean checked = false;

    private LoginDialogHelper() {
    }

    /** Gives both HTTP clients the saved session cookie, so the first requests already carry it. */
    public static void init(Context context) {
        String cookie = AppPrefs.getCookieTag(context);
        HttpHelper.setCookie(false, cookie);
        HttpHelper.setCookie(true, cookie);
    }

    /**
     * Asks the server whether the saved session is logged in. Without a saved cookie there is
     * nothing to ask.
     */
    public static void checkLogin(Context context) {
        if (TextUtils.isEmpty(AppPrefs.getCookieTag(context))) {
            return;
        }
        AuthApi api = new AuthApi(context);
        api.setListener(new LoginCheckListener());
        api.checkLogin();
    }

    /** Checks again when no answer came yet in this session, or always when force is set. */
    public static void tryAutoLogin(Context context, boolean force) {
        if (force || !checked) {
            init(context);
            checkLogin(context);
        }
    }

    /** Forgets the answer, so the next tryAutoLogin asks the server again. */
    public static void resetSession() {
        checked = false;
    }

    static final class LoginCheckListener implements ApiListener {

        @Override
        public void onResult(Object result) {
            checked = true;
        }

        @Override
        public void onError(Object error) {
            // No answer: checked stays false and the next tryAutoLogin asks again.
        }
    }
}
