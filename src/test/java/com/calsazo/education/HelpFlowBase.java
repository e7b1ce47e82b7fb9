package com.calsazo.education;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import stub.server.HelpData;

/**
 * Base of the answer-page and ask-for-help tests: HomeFlowBase's login and closed activities, and
 * the seed's help topics.
 */
public abstract class HelpFlowBase extends HomeFlowBase {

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
