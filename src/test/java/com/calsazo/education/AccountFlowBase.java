/*
 * Base for account-screen tests that run activities under Robolectric against the stub server from
 * WithStubServer. start builds each activity through its full setup and records its controller, so
 * tearDown can pause, stop and destroy the activities newest first. login puts a seed user's
 * session into the app's preferences the way the login screens do, so activities started
 * afterwards see a logged-in user.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calsazo.education.api.LoginDialogHelper;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.Reply;
import stub.server.State;

/** The account and profile screens as the framework runs them; activities are torn down after each test. */
public abstract class AccountFlowBase extends WithStubServer {

    protected final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @After
    public void tearDown() {
        // Activities are torn down in reverse start order, so a screen goes before the one that
        // opened it. A controller that throws because its activity already finished is skipped,
        // and the rest still run.
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                activities.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
    }

    /** A seed user logged in as the login screens leave it (cookie, token, stored user), the cookie given to the clients. */
    protected State.User login(String mobile) {
        State.User user = server().userByMobile(mobile);
        String sid = server().openSession(user);
        AppPrefs.setCookieTag(context, "calsazo_club=" + sid);
        AppPrefs.setHttpToken(context, sid);
        AppPrefs.setLoggedIn(context, true);
        AppPrefs.setUserMobile(context, mobile);
        // The server's user record is written out with the stub's Gson and read back as the app's
        // UserInfo, so fields whose JSON names match carry over.
        UserInfo info = new Gson().fromJson(Reply.GSON.toJson(user), UserInfo.class);
        AppPrefs.setCurrentUser(context, info);
        com.calsazo.account.data.UserInfoStore.save(context, info);
        LoginDialogHelper.init(context);
        return user;
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        activities.add(c);
        return c.setup().get();
    }

    protected static String startedClass(Intent intent) {
        // Returns null when there is no intent or it names no component, as with an implicit
        // action intent.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
