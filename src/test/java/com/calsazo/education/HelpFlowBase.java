package com.calsazo.education;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calsazo.education.data.EducationDbHelper;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.HttpHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.server.HelpData;
import stub.server.Reply;
import stub.server.State;

/**
 * Base of the answer-page and ask-for-help tests: a fresh database, a signed-in student, the
 * activities started here closed after each test.
 */
public abstract class HelpFlowBase extends WithStubServer {

    protected final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Before
    public void forgetDatabase() throws Exception {
        Field instance = EducationDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((EducationDbHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    @After
    public void closeActivities() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                activities.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
    }

    /** Signs a seed user in as the login handler leaves it: session cookie on both clients, user id. */
    protected void logIn(String userId) {
        State.User user = server().user(userId);
        String cookie = "calsazo_club=" + server().openSession(user);
        AppPrefs.setCookieTag(context, cookie);
        HttpHelper.setCookie(false, cookie);
        HttpHelper.setCookie(true, cookie);
        AppPrefs.setLoggedIn(context, true);
        AppPrefs.setCurrentUser(context, new Gson().fromJson(Reply.GSON.toJson(user), UserInfo.class));
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        activities.add(c);
        c.setup();
        return c;
    }

    protected static String startedClass(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** A help topic of the seed data's shape, kept by the server. */
    protected static HelpData.Topic topic(String id, String authorId, String content, long time) {
        HelpData.Topic t = new HelpData.Topic();
        t._id = id;
        t.author_id = authorId;
        t.content = content;
        t.image_url = "http://webapi.study.example:3000/upload/" + id + ".jpg";
        t.image_id = "img-" + id;
        t.createtime = time;
        server().help.topics.put(id, t);
        return t;
    }

    protected static HelpData.TopicReply reply(String id, String topicId, String authorId, String content) {
        HelpData.TopicReply r = new HelpData.TopicReply();
        r._id = id;
        r.topic_id = topicId;
        r.author_id = authorId;
        r.content = content;
        r.createtime = System.currentTimeMillis();
        server().help.replies.put(id, r);
        return r;
    }
}
