package com.calsazo.education.circle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsazo.account.data.UserInfoStore;
import com.calsazo.education.WithStubServer;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stub.server.Reply;
import stub.server.StubServer;

/**
 * Base of the circle's tests: a fresh database, and the signed-in student as the login screen
 * leaves them (session cookie, logged-in flag, stored profile).
 */
public abstract class CircleTest extends WithStubServer {

    protected Context context;

    @Before
    public void freshDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        HttpHelper.setCookie(false, "");
    }

    /** Signs the seed user in, as a login does. */
    protected void logIn(String userId) {
        String cookie = StubServer.SESSION_COOKIE + "=" + server().openSession(server().user(userId));
        HttpHelper.setCookie(false, cookie);
        AppPrefs.setCookieTag(context, cookie);
        AppPrefs.setLoggedIn(context, true);
        UserInfo user = new Gson().fromJson(Reply.GSON.toJson(server().user(userId)), UserInfo.class);
        UserInfoStore.save(context, user);
        AppPrefs.setCurrentUser(context, user);
    }

    /** The popup menu shown last. */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts of the visible TextViews under a view, depth first. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
