// Stand-in for the app's backend: teachers' dynamics (a teacher's list, by ids, messages, up-votes).
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.State.User;
import stub.server.TeacherState.Book;
import stub.server.TeacherState.Dynamic;
import stub.server.TeacherState.DynamicMessage;
import stub.server.TeacherState.Teacher;

/**
 * /api/trend/teacherTrend and /teacher/api/student/dynamic*: the dynamics of {@link TeacherState}
 * as the app's TrendApi parses them ({status:"0", result:[{id, type "1"|"2", content, update_time,
 * host: teacher, data: book or post}]}), their messages (TeacherMessageListItem, newest first) and
 * up-votes, kept per session user.
 */
final class TeacherDynamicRoutes {

    private TeacherDynamicRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/api/trend/teacherTrend", TeacherDynamicRoutes::teacherTrend);
        r.on("/teacher/api/student/dynamic/listDynamicByIds", TeacherDynamicRoutes::byIds);
        r.on("/teacher/api/student/dynamicmessage/listMessage", TeacherDynamicRoutes::messages);
        r.on("/teacher/api/student/dynamicmessage/addMessage", TeacherDynamicRoutes::addMessage);
        r.on("/teacher/api/student/dynamicmessage/removeMessage", TeacherDynamicRoutes::removeMessage);
        r.on("/teacher/api/student/dynamicupvote/addUpvote", req -> upvote(req, true));
        r.on("/teacher/api/student/dynamicupvote/removeUpvote", req -> upvote(req, false));
    }

    private static State state() {
        return StubServer.state();
    }

    private static TeacherState ts() {
        return state().teachers();
    }

    /** The student the answer is for: studentId, else the session user (null: nobody). */
    private static String viewer(Request req) {
        User u = state().sessionUser(req);
        return req.param("studentId", u == null ? null : u.user_id);
    }

    private static int messageCount(String dynamicId) {
        int n = 0;
        for (DynamicMessage m : ts().dynamicMessages) {
            n += m.dynamicId.equals(dynamicId) ? 1 : 0;
        }
        return n;
    }

    /** One dynamic as TrendApi.parseDynamicList reads types 1 and 2. */
    private static Map<String, Object> item(Dynamic d, String viewer) {
        Teacher t = ts().teachers.get(d.teacherId);
        Map<String, Object> host = new LinkedHashMap<>();
        host.put("teacherId", d.teacherId);
        host.put("nickname", t == null ? "" : t.name); // the app adds 老师
        host.put("avatarUrl", t == null ? "" : t.avatarUrl);
        host.put("gender", t == null ? "" : String.valueOf(t.gender));
        host.put("courseYear", t == null ? "" : String.valueOf(t.courseYear));
        host.put("star", t == null ? 0 : t.star);
        host.put("grades", t == null ? "" : t.grades);
        host.put("messageNum", TeacherRoutes.messageCount(d.teacherId));
        host.put("isFollowed", String.valueOf(viewer != null && ts().follows(viewer).contains(d.teacherId)));
        Map<String, Object> data = new LinkedHashMap<>();
        if (d.type == 1) {
            Book b = ts().books.get(d.setId);
            int[] n = b == null ? new int[4] : TeacherRoutes.counts(b.id);
            data.put("id", d.setId);
            data.put("name", b == null ? "" : b.name);
            data.put("price", b == null ? 0 : b.price);
            data.put("description", b == null ? "" : b.description);
            data.put("goodCounts", String.valueOf(n[1]));
            data.put("midCounts", String.valueOf(n[2]));
            data.put("badCounts", String.valueOf(n[3]));
        } else {
            data.put("id", d.id);
            data.put("content", d.content);
            data.put("imageUrls", d.imageUrls);
            data.put("createTimeDetailStr", TeacherRoutes.date(d.time));
            data.put("countComment", messageCount(d.id));
            data.put("countUpVote", d.upvoters.size());
            data.put("canUpVote", viewer == null || !d.upvoters.contains(viewer));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("type", String.valueOf(d.type));
        m.put("content", d.content);
        m.put("update_time", String.valueOf(d.time));
        m.put("title", "");
        m.put("host", host);
        m.put("data", data);
        return m;
    }

    private static Reply list(List<Dynamic> dynamics, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Dynamic d : dynamics) {
            out.add(item(d, viewer));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "0");
        body.put("msg", "ok");
        body.put("result", out);
        return Reply.json(body);
    }

    /** The teacher's dynamics, newest first, count of those older than the dynamic "id" (empty: from the newest). */
    static Reply teacherTrend(Request req) {
        synchronized (state()) {
            List<Dynamic> all = new ArrayList<>();
            for (Dynamic d : ts().dynamics.values()) {
                if (d.teacherId.equals(req.param("teacher_id", ""))) {
                    all.add(d);
                }
            }
            all.sort(Comparator.comparingLong((Dynamic d) -> d.time).reversed());
            Dynamic last = ts().dynamics.get(req.param("id", ""));
            int count;
            try {
                count = Integer.parseInt(req.param("count", "10"));
            } catch (NumberFormatException e) {
                count = 10;
            }
            List<Dynamic> page = new ArrayList<>();
            for (Dynamic d : all) {
                if ((last == null || d.time < last.time) && page.size() < count) {
                    page.add(d);
                }
            }
            return list(page, viewer(req));
        }
    }

    /** The dynamics named in the comma-separated dynamicIds, in that order. */
    static Reply byIds(Request req) {
        synchronized (state()) {
            List<Dynamic> found = new ArrayList<>();
            for (String id : req.param("dynamicIds", "").split(",")) {
                Dynamic d = ts().dynamics.get(id.trim());
                if (d != null) {
                    found.add(d);
                }
            }
            return list(found, viewer(req));
        }
    }

    /** The dynamic's messages, newest first, 10 of those older than lastId (empty: from the newest). */
    static Reply messages(Request req) {
        synchronized (state()) {
            String dynamicId = req.param("dynamicId", "");
            String lastId = req.param("lastId", "");
            List<Map<String, Object>> out = new ArrayList<>();
            boolean older = lastId.isEmpty();
            for (int i = ts().dynamicMessages.size() - 1; i >= 0 && out.size() < 10; i--) {
                DynamicMessage m = ts().dynamicMessages.get(i);
                if (older && m.dynamicId.equals(dynamicId)) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("id", m.id);
                    o.put("type", 0);
                    o.put("floor", m.floor);
                    o.put("studentName", m.studentName);
                    o.put("emojiContent", m.content);
                    out.add(o);
                }
                older |= m.id.equals(lastId);
            }
            return Reply.ok(out);
        }
    }

    static Reply addMessage(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Dynamic d = ts().dynamics.get(req.param("dynamicId", ""));
            String content = req.param("content", "").trim();
            if (d == null || content.isEmpty()) {
                return Reply.fail(1, "留言失败");
            }
            DynamicMessage m = new DynamicMessage();
            m.id = ts().nextId("dm");
            m.dynamicId = d.id;
            m.userId = u.user_id;
            m.studentName = u.loginname;
            m.content = content;
            m.floor = messageCount(d.id) + 1;
            ts().dynamicMessages.add(m);
            return Reply.ok(null);
        }
    }

    /** Only the writer removes a message. */
    static Reply removeMessage(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            for (DynamicMessage m : ts().dynamicMessages) {
                if (m.id.equals(req.param("id"))) {
                    if (!m.userId.equals(u.user_id)) {
                        return Reply.fail(1, "只能删除自己的留言");
                    }
                    ts().dynamicMessages.remove(m);
                    return Reply.ok(null);
                }
            }
            return Reply.fail(1, "留言不存在");
        }
    }

    /** Up-votes the dynamic once, or takes the vote back. */
    static Reply upvote(Request req, boolean add) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Dynamic d = ts().dynamics.get(req.param("dynamicId", ""));
            if (d == null) {
                return Reply.fail(1, "动态不存在");
            }
            if (add ? !d.upvoters.add(u.user_id) : !d.upvoters.remove(u.user_id)) {
                return Reply.fail(1, add ? "已经赞过了" : "还没有赞过");
            }
            return Reply.ok(null);
        }
    }
}
