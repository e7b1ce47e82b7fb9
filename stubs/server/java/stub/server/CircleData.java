// Stand-in for the app's backend: the learn circle's state (topics, replies, likes, friendships,
// friend requests, supports, trends and reports).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Held by {@link State} as {@code circle} and cleared with it; guarded by the State's lock.
 */
public final class CircleData {

    /** A circle post. */
    public static final class Topic {
        public String _id;
        public String author_id;
        public String content = "";
        public String title;
        public List<String> image_urls = new ArrayList<>();
        public int tag_id = 2;
        public long createtime;
        public long lastmodify;
        public int top_type;
        public final Set<String> supporters = new LinkedHashSet<>();
        public int replyCount;
    }

    /** A reply to a post (reply_id names the reply it answers, if any). */
    public static final class TopicReply {
        public String _id;
        public String topic_id;
        public String author_id;
        public String content = "";
        public String image_url;
        public String reply_id;
        public long createtime;
    }

    /** A friend request from one student to another. */
    public static final class FriendRequest {
        public String request_id;
        public String from;
        public String to;
        public long time;
        public boolean accepted;
    }

    /** "from supported to" at a time. */
    public static final class Support {
        public String from;
        public String to;
        public long time;
    }

    /** A student's trend: 51 a post, 52 a followed teacher, 53 a bought book, 54 a new friend. */
    public static final class Trend {
        public String id;
        public String user_id;
        public int type;
        public String data_id;
        public String content = "";
        public long update_time;
    }

    /** A report of a topic by a user. */
    public static final class Report {
        public String topic_id;
        public String user_id;
        public int report_type;
        public String topic_type;
    }

    public final Map<String, Topic> topics = new LinkedHashMap<>();
    public final Map<String, TopicReply> replies = new LinkedHashMap<>();
    /** Unordered pairs "a|b" with a < b. */
    public final Set<String> friendships = new LinkedHashSet<>();
    public final Map<String, FriendRequest> requests = new LinkedHashMap<>();
    public final List<Support> supports = new ArrayList<>();
    public final Map<String, Trend> trends = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    /** User id to the address book mobiles it uploaded. */
    public final Map<String, List<String>> addressBooks = new LinkedHashMap<>();
    private int nextId = 1;
    /** Server time: each new thing gets a later time than the one before. */
    private long clock;

    void clear(JsonObject seed) {
        topics.clear();
        replies.clear();
        friendships.clear();
        requests.clear();
        supports.clear();
        trends.clear();
        reports.clear();
        addressBooks.clear();
        nextId = 1;
        clock = 0;
        JsonArray seedTopics = seed.has("topics") ? seed.getAsJsonArray("topics") : new JsonArray();
        for (JsonElement e : seedTopics) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t._id = nextId();
            t.author_id = o.get("author_id").getAsString();
            t.content = o.get("content").getAsString();
            t.top_type = o.has("top_type") ? o.get("top_type").getAsInt() : 0;
            t.createtime = now();
            t.lastmodify = t.createtime;
            topics.put(t._id, t);
        }
        JsonArray seedFriends = seed.has("friendships") ? seed.getAsJsonArray("friendships") : new JsonArray();
        for (JsonElement e : seedFriends) {
            JsonArray pair = e.getAsJsonArray();
            befriend(pair.get(0).getAsString(), pair.get(1).getAsString());
        }
    }

    public String nextId() {
        return String.valueOf(nextId++);
    }

    /** Wall time in ms, kept strictly increasing. */
    public long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    public boolean areFriends(String a, String b) {
        return a != null && b != null && friendships.contains(pair(a, b));
    }

    public void befriend(String a, String b) {
        friendships.add(pair(a, b));
    }

    public void unfriend(String a, String b) {
        friendships.remove(pair(a, b));
    }

    public List<String> friendsOf(String user) {
        List<String> out = new ArrayList<>();
        for (String p : friendships) {
            String[] ab = p.split("\\|");
            if (ab[0].equals(user)) {
                out.add(ab[1]);
            } else if (ab[1].equals(user)) {
                out.add(ab[0]);
            }
        }
        return out;
    }

    public int supportCount(String user) {
        int n = 0;
        for (Support s : supports) {
            if (s.to.equals(user)) {
                n++;
            }
        }
        return n;
    }
}
