package com.calsazo.education;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stub.server.Reply;
import stub.server.State;

/**
 * The app as the framework runs it for the Home, history and push tests: activities and services
 * started here are torn down after each test (they register on the app-wide EventBus and hold the
 * push connection).
 */
public abstract class HomeFlowBase extends WithStubServer {

    protected final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void forgetServices() {
        EDUApplication.serviceInstance = null;
    }

    @After
    public void tearDown() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                activities.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        for (ServiceController<? extends Service> s : services) {
            s.destroy();
        }
    }

    /** Logs the seed user in as the login screens leave it: session cookie, token, user. */
    protected State.User login(String mobile) {
        State.User user = server().userByMobile(mobile);
        String sid = server().openSession(user);
        AppPrefs.setCookieTag(context, "calsazo_club=" + sid);
        HttpHelper.setCookie(false, "calsazo_club=" + sid);
        HttpHelper.setCookie(true, "calsazo_club=" + sid);
        AppPrefs.setHttpToken(context, sid);
        AppPrefs.setLoggedIn(context, true);
        AppPrefs.setCurrentUser(context, new Gson().fromJson(Reply.GSON.toJson(user), UserInfo.class));
        return user;
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        activities.add(c);
        c.setup();
        return c;
    }

    protected ActivityController<HomeActivity> startHome() {
        passGuide();
        return start(HomeActivity.class, new Intent(context, HomeActivity.class));
    }

    /** Starts, as the framework would, the services the app asked for; returns how many. */
    protected int runStartedServices() throws Exception {
        int n = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, ++n));
        }
        return n;
    }

    protected static String startedClass(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
