// Stand-in for the app's backend: asking other students for help (help topics, their replies,
// accepted answers), the ask/answer messages, and the answers chosen on the answer page.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Held by {@link State} as {@code help} and cleared with it; guarded by the State's lock.
 */
public final class HelpData {

    /** A question a student asks others about (/api/studytopic/create). */
    public static final class Topic {
        public String _id;
        public String author_id;
        public String content = "";
        public String image_url;
        public String image_id;
        public String grade;
        public String subject;
        public long createtime;
        /** The accepted reply's id, null while none is accepted. */
        public String acceptedReplyId;
        /** The points the topic was worth when its answer was accepted. */
        public int acceptedScore;

        /** The points an accepted answer earns: 5, and 1 more a full hour the topic waits, at most 20; fixed once accepted. */
        public int score() {
            return acceptedReplyId != null ? acceptedScore
                    : (int) Math.min(20, 5 + (System.currentTimeMillis() - createtime) / 3600000);
        }
    }

    /** A student's answer to a help topic. */
    public static final class TopicReply {
        public String _id;
        public String topic_id;
        public String author_id;
        public String content = "";
        public String image_url;
        public long createtime;
    }

    /** A message to a user: section 1 about their asks, 2 about their answers, 3 about their circle posts. */
    public static final class Message {
        public String _id;
        public transient String to;
        public transient int section;
        public transient boolean read;
        public String tag_id = "";
        public String reply_text;
        public String text;
        public String image_url;
        public String score = "0";
        public String loginname;
        public String profile_image_url;
        public String from_user_id;
        public String createtime;
        public String type;
        public String contentid;
        public String contenttype = "1";
        public String status = "0";
    }

    /** Message type of a new reply to one's topic. */
    public static final String NEW_REPLY = "1010";
    /** Message type of one's answer being accepted. */
    public static final String ACCEPTED = "3030";

    public final Map<String, Topic> topics = new LinkedHashMap<>();
    public final Map<String, TopicReply> replies = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    /** Image id to the question id the student chose on the answer page. */
    public final Map<String, String> chosen = new LinkedHashMap<>();
    int nextId = 1;

    void clear() {
        topics.clear();
        replies.clear();
        messages.clear();
        chosen.clear();
        nextId = 1;
    }

    String nextId(String prefix) {
        return prefix + (nextId++);
    }

    /** The replies of a topic, oldest first. */
    public List<TopicReply> repliesOf(String topicId) {
        List<TopicReply> list = new ArrayList<>();
        for (TopicReply r : replies.values()) {
            if (r.topic_id.equals(topicId)) {
                list.add(r);
            }
        }
        return list;
    }
}
