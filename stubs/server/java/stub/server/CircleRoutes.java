// Stand-in for the app's backend: the learn circle (topics, replies, likes, reports) and the
// students' trends.
package stub.server;

import stub.server.CircleData.Topic;
import stub.server.CircleData.TopicReply;
import stub.server.CircleData.Trend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * entertopic/* (list_v2 by order_type: 1 newest by lastmodify, 2 hot by likes and replies paged by
 * page, 3 starred (top_type 5); my, ofUser, my_reply_list, my_support_list; create_v3, support,
 * delete), enterreply/* (list, create, delete), topic/report + report/list, trend/* (trendList of
 * the user and their friends, myTrendList, publish, delete); a reply by another to the user's post is a
 * section 3 message of HelpRoutes' message/list and unread_count, pushed to the poster's devices as "pushEnterReply". Lists page by "time" (older than) and "count".
 */
final class CircleRoutes {

    /** Reasons a topic can be reported for (report/list). */
    static final String[] REPORT_REASONS = {"广告", "色情", "辱骂", "与学习无关"};

    private CircleRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/api/entertopic/list_v2", req -> topicList(req, "list"));
        r.on("/api/entertopic/my", req -> topicList(req, "my"));
        r.on("/api/entertopic/ofUser", req -> topicList(req, "ofUser"));
        r.on("/api/entertopic/my_reply_list", req -> topicList(req, "reply"));
        r.on("/api/entertopic/my_support_list", req -> topicList(req, "support"));
        r.on("/api/entertopic/create_v3", CircleRoutes::createTopic);
        r.on("/api/entertopic/support", CircleRoutes::support);
        r.on("/api/entertopic/delete", CircleRoutes::deleteTopic);
        r.on("/api/enterreply/list", CircleRoutes::replyList);
        r.on("/api/enterreply/create", CircleRoutes::createReply);
        r.on("/api/enterreply/delete", CircleRoutes::deleteReply);
        r.on("/api/report/list", CircleRoutes::reportList);
        r.on("/api/topic/report", CircleRoutes::report);
        r.on("/api/trend/trendList", req -> trendList(req, false));
        r.on("/api/trend/myTrendList", req -> trendList(req, true));
        r.on("/api/trend/publish", CircleRoutes::publishTrend);
        r.on("/api/trend/delete", CircleRoutes::deleteTrend);
        FriendRoutes.register(r);
    }

    // ---- JSON of users and topics ----

    /** A user as the circle's Author and the trends' student read it. */
    static Map<String, Object> author(State s, State.User u, State.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", u.user_id);
        m.put("user_id", u.user_id);
        m.put("loginname", u.loginname);
        m.put("gender", u.gender);
        m.put("edu_grade", u.edu_grade);
        m.put("edu_school", u.edu_school);
        m.put("profile_image_url", u.profile_image_url);
        m.put("is_friend", String.valueOf(viewer != null && s.circle.areFriends(viewer.user_id, u.user_id)));
        m.put("friends_count", String.valueOf(s.circle.friendsOf(u.user_id).size()));
        m.put("supports_count", String.valueOf(s.circle.supportCount(u.user_id)));
        return m;
    }

    static Map<String, Object> post(Topic t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", t._id);
        m.put("content", t.content);
        if (t.title != null) {
            m.put("title", t.title);
        }
        m.put("image_urls", t.image_urls);
        if (!t.image_urls.isEmpty()) {
            m.put("image_url", t.image_urls.get(0));
        }
        m.put("tag_id", t.tag_id);
        m.put("author_id", t.author_id);
        m.put("createtime", t.createtime);
        m.put("lastmodify", t.lastmodify);
        m.put("support_count", t.supporters.size());
        m.put("reply_count", t.replyCount);
        m.put("top_type", t.top_type);
        return m;
    }

    static Map<String, Object> item(State s, Topic t, State.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("topic", post(t));
        State.User a = s.user(t.author_id);
        if (a != null) {
            m.put("author", author(s, a, viewer));
        }
        m.put("support", viewer != null && t.supporters.contains(viewer.user_id));
        return m;
    }

    private static Reply topics(List<Map<String, Object>> items) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("topics", items);
        return Reply.ok(result);
    }

    private static int count(Request req) {
        try {
            return Math.max(1, Integer.parseInt(req.param("count", "10")));
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    private static long time(Request req) {
        try {
            return Long.parseLong(req.param("time", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- topics ----

    static Reply topicList(Request req, String which) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null && !"list".equals(which)) {
                return Reply.notLoggedIn();
            }
            List<Topic> list = new ArrayList<>();
            Map<String, String> myReplies = new LinkedHashMap<>();
            for (Topic t : s.circle.topics.values()) {
                switch (which) {
                    case "my":
                        if (t.author_id.equals(me.user_id)) {
                            list.add(t);
                        }
                        break;
                    case "ofUser":
                        if (t.author_id.equals(req.param("author_id"))) {
                            list.add(t);
                        }
                        break;
                    case "support":
                        if (t.supporters.contains(me.user_id)) {
                            list.add(t);
                        }
                        break;
                    case "reply":
                        for (TopicReply r : s.circle.replies.values()) {
                            if (r.topic_id.equals(t._id) && r.author_id.equals(me.user_id)) {
                                myReplies.put(t._id, r.content);
                            }
                        }
                        if (myReplies.containsKey(t._id)) {
                            list.add(t);
                        }
                        break;
                    default:
                        if (!"3".equals(req.param("order_type")) || t.top_type == 5) {
                            list.add(t);
                        }
                        break;
                }
            }
            int count = count(req);
            boolean hot = "list".equals(which) && "2".equals(req.param("order_type"));
            List<Topic> page = new ArrayList<>();
            if (hot) {
                list.sort(Comparator.comparingInt((Topic t) -> t.supporters.size() + t.replyCount).reversed()
                        .thenComparing(Comparator.comparingLong((Topic t) -> t.lastmodify).reversed()));
                int p = Math.max(1, Integer.parseInt(req.param("page", "1")));
                for (int i = (p - 1) * count; i < list.size() && page.size() < count; i++) {
                    page.add(list.get(i));
                }
            } else {
                // The app pages the main lists by lastmodify and the user's lists by createtime.
                boolean byModify = "list".equals(which);
                list.sort(Comparator.comparingLong((Topic t) -> byModify ? t.lastmodify : t.createtime).reversed());
                long before = "2".equals(req.param("type")) ? time(req) : 0;
                for (Topic t : list) {
                    long key = byModify ? t.lastmodify : t.createtime;
                    if ((before == 0 || key < before) && page.size() < count) {
                        page.add(t);
                    }
                }
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Topic t : page) {
                Map<String, Object> m = item(s, t, me);
                if (myReplies.containsKey(t._id)) {
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("content", myReplies.get(t._id));
                    m.put("reply", reply);
                }
                items.add(m);
            }
            return topics(items);
        }
    }

    static Reply createTopic(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            String content = req.param("content", "").trim();
            String urls = req.param("image_urls", "");
            if (content.isEmpty() && urls.isEmpty()) {
                return Reply.fail(2, "帖子内容不能为空");
            }
            Topic t = new Topic();
            t._id = s.circle.nextId();
            t.author_id = me.user_id;
            t.content = content;
            for (String u : urls.split(",")) {
                if (!u.trim().isEmpty()) {
                    t.image_urls.add(u.trim());
                }
            }
            t.createtime = s.circle.now();
            t.lastmodify = t.createtime;
            s.circle.topics.put(t._id, t);
            if ("1".equals(req.param("publish_trend"))) {
                addTrend(s, me.user_id, 51, t._id, content);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("topic", post(t));
            return Reply.envelope(0, "发帖成功", result);
        }
    }

    static Reply support(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            Topic t = s.circle.topics.get(req.param("topic_id"));
            if (t == null) {
                return Reply.fail(3, "帖子不存在");
            }
            if ("2".equals(req.param("type"))) {
                t.supporters.remove(me.user_id);
            } else {
                t.supporters.add(me.user_id);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("support_count", t.supporters.size());
            return Reply.ok(result);
        }
    }

    static Reply deleteTopic(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            Topic t = s.circle.topics.get(req.param("topic_id"));
            if (t == null) {
                return Reply.fail(3, "帖子不存在");
            }
            if (!t.author_id.equals(me.user_id)) {
                return Reply.fail(4, "只能删除自己的帖子");
            }
            s.circle.topics.remove(t._id);
            s.circle.replies.values().removeIf(r -> r.topic_id.equals(t._id));
            s.circle.trends.values().removeIf(tr -> tr.type == 51 && t._id.equals(tr.data_id));
            return Reply.ok(null);
        }
    }

    // ---- replies ----

    static Reply replyList(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            Topic t = s.circle.topics.get(req.param("topic_id"));
            if (t == null) {
                return Reply.fail(-1, "此帖已被删除");
            }
            List<TopicReply> list = new ArrayList<>();
            for (TopicReply r : s.circle.replies.values()) {
                if (r.topic_id.equals(t._id)) {
                    list.add(r);
                }
            }
            list.sort(Comparator.comparingLong((TopicReply r) -> r.createtime).reversed());
            long before = "2".equals(req.param("type")) ? time(req) : 0;
            int count = count(req);
            List<Map<String, Object>> replies = new ArrayList<>();
            for (TopicReply r : list) {
                if ((before == 0 || r.createtime < before) && replies.size() < count) {
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("_id", r._id);
                    reply.put("content", r.content);
                    reply.put("createtime", r.createtime);
                    if (r.image_url != null) {
                        reply.put("image_url", r.image_url);
                    }
                    if (r.reply_id != null) {
                        reply.put("reply_id", r.reply_id);
                    }
                    reply.put("support_count", 0);
                    reply.put("reply_count", 0);
                    reply.put("top_type", 0);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("reply", reply);
                    State.User a = s.user(r.author_id);
                    if (a != null) {
                        m.put("author", author(s, a, me));
                    }
                    replies.add(m);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("topics", new ArrayList<>(Arrays.asList(item(s, t, me))));
            result.put("replies", replies);
            return Reply.ok(result);
        }
    }

    static Reply createReply(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            Topic t = s.circle.topics.get(req.param("topic_id"));
            if (t == null) {
                return Reply.fail(-1, "此帖已被删除");
            }
            String content = req.param("content", "").trim();
            if (content.isEmpty() && req.param("image_url", "").isEmpty()) {
                return Reply.fail(2, "回复内容不能为空");
            }
            TopicReply r = new TopicReply();
            r._id = s.circle.nextId();
            r.topic_id = t._id;
            r.author_id = me.user_id;
            r.content = content;
            r.image_url = req.param("image_url");
            r.reply_id = req.param("reply_id");
            r.createtime = s.circle.now();
            s.circle.replies.put(r._id, r);
            t.replyCount++;
            t.lastmodify = r.createtime;
            if (!t.author_id.equals(me.user_id)) {
                HelpRoutes.message(s, t.author_id, 3, HelpData.NEW_REPLY, me, t._id, t.content,
                        t.image_urls.isEmpty() ? null : t.image_urls.get(0), content).tag_id = String.valueOf(t.tag_id);
                long unread = s.help.messages.stream().filter(m -> m.to.equals(t.author_id) && m.section == 3 && !m.read).count();
                PushSender.sendToUser(s, t.author_id, "{\"type\":\"pushEnterReply\",\"isOneReply\":" + (unread == 1) + ",\"topicId\":\""
                        + t._id + "\",\"text\":\"" + me.loginname + "回复了你的帖子\"}");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("_id", r._id);
            return Reply.envelope(0, "回复成功", result);
        }
    }

    static Reply deleteReply(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            TopicReply r = s.circle.replies.get(req.param("reply_id"));
            if (r == null) {
                return Reply.fail(3, "回复不存在");
            }
            if (!r.author_id.equals(me.user_id)) {
                return Reply.fail(4, "只能删除自己的回复");
            }
            s.circle.replies.remove(r._id);
            Topic t = s.circle.topics.get(r.topic_id);
            if (t != null) {
                t.replyCount--;
            }
            return Reply.ok(null);
        }
    }

    // ---- reports ----

    static Reply reportList(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < REPORT_REASONS.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", i + 1);
            m.put("name", REPORT_REASONS[i]);
            list.add(m);
        }
        return Reply.ok(list);
    }

    static Reply report(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            if (!s.circle.topics.containsKey(req.param("topicid"))) {
                return Reply.fail(3, "帖子不存在");
            }
            CircleData.Report r = new CircleData.Report();
            r.topic_id = req.param("topicid");
            r.user_id = me.user_id;
            r.report_type = Integer.parseInt(req.param("reporttype", "0"));
            r.topic_type = req.param("topictype", "");
            s.circle.reports.add(r);
            return Reply.envelope(0, "举报成功", null);
        }
    }

    // ---- trends ----

    static Trend addTrend(State s, String userId, int type, String dataId, String content) {
        Trend tr = new Trend();
        tr.id = s.circle.nextId();
        tr.user_id = userId;
        tr.type = type;
        tr.data_id = dataId;
        tr.content = content == null ? "" : content;
        tr.update_time = s.circle.now();
        s.circle.trends.put(tr.id, tr);
        return tr;
    }

    /** The trend's object: the post (51), the teacher (52) or book (53) from the seed, the friend (54). */
    static Object trendData(State s, Trend tr, State.User viewer) {
        switch (tr.type) {
            case 51: {
                Topic t = s.circle.topics.get(tr.data_id);
                return t == null ? null : post(t);
            }
            case 54: {
                State.User u = s.user(tr.data_id);
                return u == null ? null : author(s, u, viewer);
            }
            default: {
                String section = tr.type == 52 ? "teachers" : "exercise_books";
                String key = tr.type == 52 ? "teacherId" : "id";
                if (s.seed().has(section)) {
                    for (com.google.gson.JsonElement e : s.seed().getAsJsonArray(section)) {
                        com.google.gson.JsonObject o = e.getAsJsonObject();
                        if (o.has(key) && o.get(key).getAsString().equals(tr.data_id)) {
                            if (tr.type == 52) {   // the teacher's name: the app adds 老师
                                o = o.deepCopy();
                                o.add("nickname", o.get("name"));
                                o.addProperty("messageNum", TeacherRoutes.messageCount(tr.data_id));   // its 留言
                            }
                            return o;
                        }
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put(key, tr.data_id);
                return m;
            }
        }
    }

    static Reply trendList(Request req, boolean mine) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            List<String> who = new ArrayList<>();
            who.add(me.user_id);
            if (!mine) {
                who.addAll(s.circle.friendsOf(me.user_id));
            }
            List<Trend> list = new ArrayList<>();
            for (Trend tr : s.circle.trends.values()) {
                if (who.contains(tr.user_id)) {
                    list.add(tr);
                }
            }
            list.sort(Comparator.comparingLong((Trend tr) -> tr.update_time).reversed());
            long before = time(req);
            int count = count(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Trend tr : list) {
                Object data = trendData(s, tr, me);
                if (data == null || (before != 0 && tr.update_time >= before) || out.size() >= count) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", tr.id);
                m.put("type", String.valueOf(tr.type));
                m.put("content", tr.content);
                m.put("update_time", String.valueOf(tr.update_time));
                m.put("title", "");
                State.User host = s.user(tr.user_id);
                if (host != null) {
                    m.put("host", author(s, host, me));
                }
                m.put("data", data);
                out.add(m);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", "0");
            body.put("msg", "ok");
            body.put("result", out);
            return Reply.json(body);
        }
    }

    static Reply publishTrend(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            int type;
            try {
                type = Integer.parseInt(req.param("type", ""));
            } catch (NumberFormatException e) {
                return Reply.fail(2, "动态类型不对");
            }
            if (type < 51 || type > 54 || req.param("data_id", "").isEmpty()) {
                return Reply.fail(2, "动态类型不对");
            }
            Trend tr = addTrend(s, me.user_id, type, req.param("data_id"), req.param("content", ""));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", tr.id);
            return Reply.envelope(0, "发布成功", result);
        }
    }

    static Reply deleteTrend(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            Trend tr = s.circle.trends.get(req.param("trend_id"));
            if (tr == null || !tr.user_id.equals(me.user_id)) {
                return Reply.fail(3, "动态不存在");
            }
            s.circle.trends.remove(tr.id);
            return Reply.ok(null);
        }
    }
}
