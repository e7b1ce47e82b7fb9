// Stand-in for the app's backend: the teacher paths (teachers, follows, message boards, exercise books, purchases, comments).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.State.User;
import stub.server.TeacherState.Book;
import stub.server.TeacherState.Comment;
import stub.server.TeacherState.Message;
import stub.server.TeacherState.Teacher;

/**
 * /teacher/api/* (lists, follows, requests, message boards), /api/exercises/*, /api/course_ware/*
 * and the wallet paths /payment/api/* that buy with the balance. Answers are computed from
 * {@link TeacherState}: what the session user follows, bought and wrote.
 */
final class TeacherRoutes {

    private TeacherRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/teacher/api/student/getGradeList", req -> Reply.ok(ts().grades));
        r.on("/teacher/api/student/queryTeacherWithFollow", TeacherRoutes::teacherDetail);
        r.on("/teacher/api/follow/add", req -> follow(req, true));
        r.on("/teacher/api/follow/cancel", req -> follow(req, false));
        r.on("/teacher/api/follow/addAll", TeacherRoutes::followAll);
        r.on("/teacher/api/follow/getFollowListByUserId", TeacherRoutes::followList);
        r.on("/teacher/api/follow/getTotalFollowedByUserId", TeacherRoutes::followTotal);
        r.on("/teacher/api/student/queryUnFollowedTeachers", TeacherRoutes::unfollowed);
        r.on("/teacher/api/student/queryTeacherWithUserId", TeacherRoutes::search);
        r.on("/teacher/api/student/getRecommTeacher", TeacherRoutes::recommended);
        r.on("/teacher/api/teacherLocation/getNearTeacherList", TeacherRoutes::nearby);
        r.on("/teacher/api/feud/studentFeudQuestToTeacher", TeacherRoutes::feud);
        r.on("/teacher/api/feud/queryTeachersForQuestion", TeacherRoutes::questionTeachers);
        r.on("/teacher/api/feud/studentFeudQuestToRandomTeacher", TeacherRoutes::feudRandom);
        r.on("/api/audio/comment", TeacherRoutes::audioComment);
        r.on("/teacher/api/teacherMessage/summaryTeacherMessageForStudent", TeacherRoutes::messageSummary);
        r.on("/teacher/api/teacherMessage/firstPageTeacherMessageForStudent", TeacherRoutes::messageFirstPage);
        r.on("/teacher/api/teacherMessage/nextPageTeacherMessageForStudent", TeacherRoutes::messageNextPage);
        r.on("/teacher/api/teacherMessage/firstPageReplyMessageForStudent", TeacherRoutes::replyFirstPage);
        r.on("/teacher/api/teacherMessage/nextPageReplyMessageForStudent", TeacherRoutes::messageNextPage);
        r.on("/teacher/api/teacherMessage/addTeacherMessageForStudent", TeacherRoutes::addMessage);
        r.on("/teacher/api/teacherMessage/removeStudentMessage", TeacherRoutes::removeMessage);
        r.on("/api/exercises/list", TeacherRoutes::teacherBooks);
        r.on("/api/exercises/detail", TeacherRoutes::bookDetail);
        r.on("/api/exercises/questionDetail", TeacherRoutes::questionDetail);
        r.on("/teacher/api/student/listAudioBySetId", TeacherRoutes::bookAudios);
        r.on("/teacher/api/student/queryAudioSetBySortType", TeacherRoutes::bookStore);
        r.on("/api/exercises/getStudentExercisesComments", TeacherRoutes::bookComments);
        r.on("/api/exercises/modifyComment", TeacherRoutes::modifyComment);
        r.on("/api/exercises/comment", TeacherRoutes::addComment);
        r.on("/payment/api/student_total_gold", TeacherRoutes::totalGold);
        r.on("/payment/api/buyExercises", TeacherRoutes::buyBook);
        r.on("/payment/api/buyAudio", TeacherRoutes::buyAudio);
        r.on("/payment/api/exercises/list", TeacherRoutes::myBooks);
        r.on("/api/course_ware/comment_list", TeacherRoutes::courseWareComments);
        r.on("/api/course_ware/comment", TeacherRoutes::courseWareComment);
        TeacherDynamicRoutes.register(r);
    }

    private static State state() {
        return StubServer.state();
    }

    private static TeacherState ts() {
        return state().teachers();
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static Set<String> followsOf(User u) {
        return u == null ? new LinkedHashSet<>() : ts().follows(u.user_id);
    }

    private static int bookCount(String teacherId) {
        int n = 0;
        for (Book b : ts().books.values()) {
            if (b.teacherId.equals(teacherId)) {
                n++;
            }
        }
        return n;
    }

    static int messageCount(String teacherId) {
        int n = 0;
        for (Message m : ts().messages) {
            if (m.teacherId.equals(teacherId) && m.replyId == null) {
                n++;
            }
        }
        return n;
    }

    /** The question bank's answer of the question id, or null. */
    static JsonObject bankAnswer(String questionId) {
        for (JsonElement e : state().seed().getAsJsonArray("questions")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("answers")) {
                if (a.getAsJsonObject().get("question_id").getAsString().equals(questionId)) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Whether the teacher teaches the subject of the bank's answer (any teacher, for a question the bank doesn't know). */
    static boolean teaches(Teacher t, JsonObject answer) {
        return answer == null || t.subjectIds.contains(answer.get("subject").getAsInt());
    }

    /** The teachers for a question: those named in teacherIds (who explained it) first, then the others of its subject. */
    static Reply questionTeachers(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            List<Teacher> list = new ArrayList<>();
            for (String id : req.param("teacherIds", "").split(",")) {
                Teacher t = ts().teachers.get(id.trim());
                if (t != null && !list.contains(t)) {
                    list.add(t);
                }
            }
            JsonObject answer = bankAnswer(req.param("questRealId", ""));
            for (Teacher t : ts().teachers.values()) {
                if (!list.contains(t) && teaches(t, answer)) {
                    list.add(t);
                }
            }
            return Reply.ok(items(page(list, intParam(req, "pageNo", 1), intParam(req, "pageSize", 10)), u, req));
        }
    }

    /** Sends the question to the best-ranked teacher of its subject not yet asked about it: {teacherId}. */
    static Reply feudRandom(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String quest = req.param("questRealId");
            JsonObject answer = bankAnswer(quest);
            List<Teacher> list = new ArrayList<>(ts().teachers.values());
            list.sort(Comparator.comparingInt((Teacher t) -> t.recommendRank));
            for (Teacher t : list) {
                boolean asked = false;
                for (Map<String, String> r : ts().requests) {
                    asked |= t.teacherId.equals(r.get("teacherId")) && String.valueOf(quest).equals(r.get("questRealId"));
                }
                if (!asked && teaches(t, answer)) {
                    sendRequest(u, req, t.teacherId);
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("teacherId", t.teacherId);
                    return Reply.envelope(0, "请求已发送", result);
                }
            }
            return Reply.fail(1, "暂时没有可以讲解的老师");
        }
    }

    /** Rates an explanation (type 1-3); kept with the book comments under the audio id. */
    static Reply audioComment(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            int type = intParam(req, "type", 0);
            String audioId = req.param("audioId", "");
            if (audioId.isEmpty() || type < 1 || type > 3) {
                return Reply.fail(1, "评价失败");
            }
            return keepComment(u, audioId, type, req);
        }
    }

    /** Keeps the user's rating (type 1-3) and comment of a book or an explanation. */
    private static Reply keepComment(User u, String id, int type, Request req) {
        Comment c = new Comment();
        c._id = ts().nextId("c");
        c.exercisesId = id;
        c.userId = u.user_id;
        c.userName = u.loginname;
        c.type = type;
        c.comment = req.param("comment", "");
        c.time = System.currentTimeMillis();
        ts().comments.add(c);
        return Reply.envelope(0, "评价成功", null);
    }

    /** Requests to the teacher: by the user about quest (all of them when u is null). */
    private static int requestCount(String teacherId, User u, String quest) {
        int n = 0;
        for (Map<String, String> r : ts().requests) {
            if (teacherId.equals(r.get("teacherId")) && (u == null
                    || (u.user_id.equals(r.get("userId")) && quest != null && quest.equals(r.get("questRealId"))))) {
                n++;
            }
        }
        return n;
    }

    /** A TeacherItem row; hasAsk: the user asked the teacher about the request's question; isFree: no one asked. */
    private static Map<String, Object> item(Teacher t, User u, double distance, Request req) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("teacherId", t.teacherId);
        m.put("name", t.name);
        m.put("nickname", t.nickname);
        m.put("avatarUrl", t.avatarUrl);
        m.put("gender", t.gender);
        m.put("courseYear", t.courseYear);
        m.put("star", t.star);
        m.put("grades", t.grades);
        m.put("subjects", t.subjects);
        m.put("isOrgTeacher", t.isOrgTeacher);
        m.put("isFollowed", followsOf(u).contains(t.teacherId));
        m.put("hasAsk", u != null && requestCount(t.teacherId, u, req.param("requestionId", req.param("questRealId"))) > 0);
        m.put("isFree", requestCount(t.teacherId, null, null) == 0);
        m.put("messageNum", messageCount(t.teacherId));
        m.put("audioSetNum", bookCount(t.teacherId));
        m.put("goodEvalRate", t.goodEvalRate);
        m.put("distance", distance);
        return m;
    }

    private static List<Map<String, Object>> items(List<Teacher> list, User u, Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Teacher t : list) {
            out.add(item(t, u, 0, req));
        }
        return out;
    }

    /** {success:"true", data:[TeacherDetailModel]} for the comma-separated teacherIds. */
    static Reply teacherDetail(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            List<Map<String, Object>> data = new ArrayList<>();
            for (String id : req.param("teacherIds", "").split(",")) {
                Teacher t = ts().teachers.get(id.trim());
                if (t == null) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("nickname", t.nickname);
                m.put("name", t.name);
                m.put("courseYear", String.valueOf(t.courseYear));
                m.put("subjects", t.subjects);
                m.put("grades", t.grades);
                m.put("selfDescription", t.selfDescription);
                m.put("star", t.star);
                m.put("gender", String.valueOf(t.gender));
                m.put("avatarUrl", t.avatarUrl);
                m.put("audioSetNum", bookCount(t.teacherId));
                m.put("isOrgTeacher", String.valueOf(t.isOrgTeacher));
                m.put("isFollowed", String.valueOf(followsOf(u).contains(t.teacherId)));
                data.add(m);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", "true");
            reply.put("data", data);
            return Reply.json(reply);
        }
    }

    static Reply follow(Request req, boolean add) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String id = req.param("teacherId");
            if (!ts().teachers.containsKey(id)) {
                return Reply.fail(1, "老师不存在");
            }
            if (add) {
                ts().follows(u.user_id).add(id);
            } else {
                ts().follows(u.user_id).remove(id);
            }
            return Reply.ok(null);
        }
    }

    static Reply followAll(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            for (String id : req.param("teacherIds", "").split(",")) {
                if (ts().teachers.containsKey(id.trim())) {
                    ts().follows(u.user_id).add(id.trim());
                }
            }
            return Reply.ok(null);
        }
    }

    /** The teachers followed by studentId, else by the session user. */
    static Reply followList(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            String owner = req.param("studentId", u == null ? null : u.user_id);
            if (owner == null) {
                return Reply.notLoggedIn();
            }
            List<Teacher> list = new ArrayList<>();
            for (String id : ts().follows(owner)) {
                list.add(ts().teachers.get(id));
            }
            return Reply.ok(items(page(list, intParam(req, "pageNo", 1), intParam(req, "pageSize", 10)), u, req));
        }
    }

    static Reply followTotal(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            String owner = req.param("userId", u == null ? null : u.user_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("total", owner == null ? 0 : ts().follows(owner).size());
            return Reply.ok(m);
        }
    }

    /** Teachers the user doesn't follow, by grade and subject ("-1" or absent: all); sortType 2 by teaching years, else by stars. */
    static Reply unfollowed(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            int grade = intParam(req, "gradeId", -1);
            int subject = intParam(req, "subjectId", -1);
            List<Teacher> list = new ArrayList<>();
            for (Teacher t : ts().teachers.values()) {
                if (!followsOf(u).contains(t.teacherId) && (grade == -1 || t.gradeIds.contains(grade))
                        && (subject == -1 || t.subjectIds.contains(subject))) {
                    list.add(t);
                }
            }
            list.sort("2".equals(req.param("sortType")) ? Comparator.comparingInt((Teacher t) -> -t.courseYear)
                    : Comparator.comparingInt((Teacher t) -> -t.star));
            return Reply.ok(items(page(list, intParam(req, "pageNo", 1), intParam(req, "pageSize", 10)), u, req));
        }
    }

    /** Teachers whose name or nickname holds the keyword. */
    static Reply search(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            String name = req.param("name", "").trim();
            List<Teacher> list = new ArrayList<>();
            for (Teacher t : ts().teachers.values()) {
                if (!name.isEmpty() && ((t.name != null && t.name.contains(name)) || (t.nickname != null && t.nickname.contains(name)))) {
                    list.add(t);
                }
            }
            return Reply.ok(items(page(list, intParam(req, "pageNo", 1), intParam(req, "pageSize", 10)), u, req));
        }
    }

    /** The ranking: pageSize teachers by recommendRank from the offset "current" (the rows shown). */
    static Reply recommended(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            List<Teacher> list = new ArrayList<>(ts().teachers.values());
            list.sort(Comparator.comparingInt((Teacher t) -> t.recommendRank));
            int from = Math.min(list.size(), Math.max(0, intParam(req, "current", 0)));
            return Reply.ok(items(list.subList(from, Math.min(list.size(), from + intParam(req, "pageSize", 10))), u, req));
        }
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Teachers farther than minDistance and within maxDistance metres, nearest first, count at a time. */
    static Reply nearby(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            double lat = Double.parseDouble(req.param("latitude", "0"));
            double lon = Double.parseDouble(req.param("longitude", "0"));
            double min = Double.parseDouble(req.param("minDistance", "0"));
            double max = Double.parseDouble(req.param("maxDistance", "50000"));
            boolean onlyUnfollowed = Boolean.parseBoolean(req.param("onlyShowUnfollowed", "false"));
            List<Object[]> within = new ArrayList<>();
            for (Teacher t : ts().teachers.values()) {
                double d = distance(lat, lon, t.latitude, t.longitude);
                if (d <= max && !(onlyUnfollowed && followsOf(u).contains(t.teacherId))) {
                    within.add(new Object[] {t, d});
                }
            }
            within.sort(Comparator.comparingDouble(o -> (Double) o[1]));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Object[] o : within) {
                if (((Double) o[1] > min || min == 0) && data.size() < intParam(req, "count", 10)) {
                    data.add(item((Teacher) o[0], u, (Double) o[1], req));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("data", data);
            result.put("totalNum", within.size());
            return Reply.ok(result);
        }
    }

    static Reply feud(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            if (!ts().teachers.containsKey(req.param("teacherId"))) {
                return Reply.fail(1, "老师不存在");
            }
            sendRequest(u, req, req.param("teacherId"));
            return Reply.envelope(0, "请求已发送", null);
        }
    }

    /** Keeps the request to explain questRealId (imageId) sent to the teacher. */
    private static void sendRequest(User u, Request req, String teacherId) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("questRealId", req.param("questRealId"));
        m.put("imageId", req.param("imageId"));
        m.put("teacherId", teacherId);
        m.put("userId", u.user_id);
        ts().requests.add(m);
    }

    /** A TeacherMessageListItem. */
    private static Map<String, Object> message(Message m) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", m.id);
        o.put("type", m.teacherName != null ? 2 : 0);
        o.put("floor", m.floor);
        o.put("teacherId", m.teacherId);
        o.put("teacherName", m.teacherName);
        o.put("studentName", m.studentName);
        o.put("emojiContent", m.content);
        return o;
    }

    /** Messages of the teacher under replyId (null: the top-level ones), oldest first. */
    private static List<Message> thread(String teacherId, String replyId) {
        List<Message> list = new ArrayList<>();
        for (Message m : ts().messages) {
            if (m.teacherId.equals(teacherId) && (replyId == null ? m.replyId == null : replyId.equals(m.replyId))) {
                list.add(m);
            }
        }
        return list;
    }

    /** The newest n of the list, oldest first, before the message named "before" when given. */
    private static List<Map<String, Object>> last(List<Message> list, String before, int n) {
        int end = list.size();
        if (before != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id.equals(before)) {
                    end = i;
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Message m : list.subList(Math.max(0, end - n), end)) {
            out.add(message(m));
        }
        return out;
    }

    static Reply messageSummary(Request req) {
        synchronized (state()) {
            String teacherId = req.param("teacherId", "");
            List<Message> top = thread(teacherId, null);
            Set<String> writers = new LinkedHashSet<>();
            for (Message m : ts().messages) {
                if (m.teacherId.equals(teacherId) && m.userId != null) {
                    writers.add(m.userId);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("messages", last(top, null, 3));
            result.put("countMessage", top.size());
            result.put("countReplyer", writers.size());
            return Reply.ok(result);
        }
    }

    static Reply messageFirstPage(Request req) {
        synchronized (state()) {
            List<Message> top = thread(req.param("teacherId", ""), null);
            Message hot = null;
            int most = 0;
            for (Message m : top) {
                int replies = thread(m.teacherId, m.id).size();
                if (replies > most) {
                    most = replies;
                    hot = m;
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("hotMessage", hot == null ? null : message(hot));
            result.put("countMessage", top.size());
            result.put("messages", last(top, null, 10));
            return Reply.ok(result);
        }
    }

    /** The 10 messages before firstIdOfLastPage, of the top level or of the thread replyId. */
    static Reply messageNextPage(Request req) {
        synchronized (state()) {
            List<Message> list = thread(req.param("teacherId", ""), req.param("replyId"));
            return Reply.ok(last(list, req.param("firstIdOfLastPage"), 10));
        }
    }

    static Reply replyFirstPage(Request req) {
        synchronized (state()) {
            String replyId = req.param("replyId");
            Message top = null;
            for (Message m : ts().messages) {
                if (m.id.equals(replyId)) {
                    top = m;
                }
            }
            if (top == null) {
                return Reply.fail(1, "留言不存在");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("topMessage", message(top));
            result.put("messages", last(thread(top.teacherId, replyId), null, 10));
            return Reply.ok(result);
        }
    }

    static Reply addMessage(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String teacherId = req.param("teacherId");
            String content = req.param("content", "").trim();
            if (!ts().teachers.containsKey(teacherId) || content.isEmpty()) {
                return Reply.fail(1, "留言失败");
            }
            Message m = new Message();
            m.id = ts().nextId("m");
            m.teacherId = teacherId;
            m.replyId = req.param("replyId");
            m.userId = u.user_id;
            m.studentName = u.loginname;
            m.content = content;
            m.floor = thread(teacherId, m.replyId).size() + 1;
            m.time = System.currentTimeMillis();
            ts().messages.add(m);
            return Reply.ok(message(m));
        }
    }

    /** Only the writer removes a message; its replies go with it. */
    static Reply removeMessage(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String id = req.param("messageId");
            for (Message m : ts().messages) {
                if (m.id.equals(id)) {
                    if (!u.user_id.equals(m.userId)) {
                        return Reply.fail(1, "只能删除自己的留言");
                    }
                    ts().messages.removeIf(x -> x.id.equals(id) || id.equals(x.replyId));
                    return Reply.ok(null);
                }
            }
            return Reply.fail(1, "留言不存在");
        }
    }

    private static Comment myComment(User u, String bookId) {
        if (u == null) {
            return null;
        }
        for (Comment c : ts().comments) {
            if (c.exercisesId.equals(bookId) && c.userId.equals(u.user_id)) {
                return c;
            }
        }
        return null;
    }

    static int[] counts(String bookId) {
        int[] n = new int[4];
        for (Comment c : ts().comments) {
            if (c.exercisesId.equals(bookId) && c.type >= 1 && c.type <= 3) {
                n[c.type]++;
            }
        }
        return n;
    }

    private static boolean bought(User u, Book b) {
        return u != null && ts().purchases(u.user_id).contains(b.id);
    }

    /** A BdExerciseBookItem. */
    private static Map<String, Object> book(Book b, User u) {
        int[] n = counts(b.id);
        Comment mine = myComment(u, b.id);
        Map<String, Object> sc = new LinkedHashMap<>();
        sc.put("comment", mine == null ? "" : mine.comment);
        sc.put("type", mine == null ? 0 : mine.type);
        sc.put("hasComment", mine != null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("name", b.name);
        m.put("countAudio", b.audios.size());
        m.put("price", b.price);
        m.put("isFree", b.isFree);
        m.put("isPay", bought(u, b));
        m.put("isBuy", bought(u, b));
        m.put("goodCounts", n[1]);
        m.put("midCounts", n[2]);
        m.put("badCounts", n[3]);
        m.put("studentComment", sc);
        return m;
    }

    /** A teacher's books, 10 a page: {status:"0", result}. */
    static Reply teacherBooks(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            String teacherId = req.param("teacher_id", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Book b : ts().books.values()) {
                if (b.teacherId.equals(teacherId)) {
                    list.add(book(b, u));
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", "0");
            reply.put("msg", "ok");
            reply.put("result", page(list, intParam(req, "pageNo", 1), 10));
            return Reply.json(reply);
        }
    }

    static Reply bookDetail(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            Book b = ts().books.get(req.param("exercises_id", ""));
            if (b == null) {
                return Reply.fail(1, "练习册不存在");
            }
            int[] n = counts(b.id);
            Map<String, Object> exercises = new LinkedHashMap<>();
            exercises.put("name", b.name);
            exercises.put("description", b.description);
            exercises.put("isFree", b.isFree);
            exercises.put("price", b.price);
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("goodCounts", n[1]);
            comment.put("midCounts", n[2]);
            comment.put("badCounts", n[3]);
            Comment mine = myComment(u, b.id);
            Map<String, Object> my = null;
            if (mine != null) {
                my = new LinkedHashMap<>();
                my.put("_id", mine._id);
                my.put("type", mine.type);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("exercises", exercises);
            result.put("comment", comment);
            result.put("myComment", my);
            result.put("isPay", bought(u, b));
            return Reply.ok(result);
        }
    }

    /**
     * A book's question as the answer page (exercise.html) shows it: {teacherId, exercisesId,
     * machine_answers:[{body, answer, analysis, questionId}]}, the question bank's answer of question_id.
     */
    static Reply questionDetail(Request req) {
        String id = req.param("question_id", "");
        List<Map<String, Object>> answers = new ArrayList<>();
        JsonObject o = bankAnswer(id);
        if (o != null) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("body", o.get("question_html").getAsString());
            m.put("answer", o.get("quesiton_answer").getAsString());
            m.put("analysis", o.get("answer_analysis").getAsString());
            m.put("questionId", id);
            answers.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("teacherId", req.param("teacher_id", ""));
        result.put("exercisesId", req.param("exercises_id", ""));
        result.put("machine_answers", answers);
        return Reply.ok(result);
    }

    /** The explanations of a book: {status:"0", result:[{id}]}. */
    static Reply bookAudios(Request req) {
        synchronized (state()) {
            Book b = ts().books.get(req.param("id", ""));
            if (b == null) {
                return Reply.fail(1, "练习册不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String a : b.audios) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a);
                list.add(m);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", "0");
            reply.put("result", list);
            return Reply.json(reply);
        }
    }

    /**
     * The book store: type 1 as ranked, 2 most rated good, 3 price from high, 4 price from low; subjectIds and
     * gradeIds (comma-separated, empty for all) filter; pageno from 1, count a page.
     */
    static Reply bookStore(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            Set<Integer> subjects = ids(req.param("subjectIds", ""));
            Set<Integer> grades = ids(req.param("gradeIds", ""));
            List<Book> list = new ArrayList<>();
            for (Book b : ts().books.values()) {
                if ((subjects.isEmpty() || b.subjectIds.stream().anyMatch(subjects::contains))
                        && (grades.isEmpty() || b.gradeIds.stream().anyMatch(grades::contains))) {
                    list.add(b);
                }
            }
            String type = req.param("type", "1");
            if ("2".equals(type)) {
                list.sort(Comparator.comparingInt(b -> -counts(b.id)[1]));
            } else if ("3".equals(type)) {
                list.sort(Comparator.comparingInt(b -> b.isFree == 1 ? 0 : -b.price));
            } else if ("4".equals(type)) {
                list.sort(Comparator.comparingInt(b -> b.isFree == 1 ? 0 : b.price));
            } else {
                list.sort(Comparator.comparingInt(b -> -b.sortWeight));
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Book b : page(list, intParam(req, "pageno", 1), intParam(req, "count", 20))) {
                Map<String, Object> m = book(b, u);
                Teacher t = ts().teachers.get(b.teacherId);
                m.put("teacherId", b.teacherId);
                m.put("nickname", t == null ? "" : (t.nickname == null || t.nickname.isEmpty() ? t.name : t.nickname));
                m.put("avatarUrl", t == null ? "" : t.avatarUrl);
                m.put("gender", t == null ? 0 : t.gender);
                m.put("buyStatus", bought(u, b));
                data.add(m);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("data", data);
            return Reply.ok(result);
        }
    }

    private static Set<Integer> ids(String csv) {
        Set<Integer> out = new LinkedHashSet<>();
        for (String s : csv.split(",")) {
            try {
                if (!s.trim().isEmpty() && !"-1".equals(s.trim())) {
                    out.add(Integer.parseInt(s.trim()));
                }
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        return out;
    }

    /** A comment's or a post's time as its list shows it. */
    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** Comments of a book, newest first: type 0 all, 1-3 by rating, 4 the user's own. */
    static Reply bookComments(Request req) {
        synchronized (state()) {
            String bookId = req.param("exercisesId", "");
            int type = intParam(req, "type", 0);
            String userId = req.param("userId");
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = ts().comments.size() - 1; i >= 0; i--) {
                Comment c = ts().comments.get(i);
                if (c.exercisesId.equals(bookId) && (type == 0 || (type == 4 ? c.userId.equals(userId) : c.type == type))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("content", c.comment);
                    m.put("user_loginname", c.userName);
                    m.put("create_time", date(c.time));
                    data.add(m);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("data", page(data, intParam(req, "pageNo", 1), intParam(req, "count", 10)));
            return Reply.ok(result);
        }
    }

    /** Rates a bought book (once): {exercisesId, type 1-3, comment}. */
    static Reply addComment(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Book b = ts().books.get(req.param("exercisesId", ""));
            int type = intParam(req, "type", 0);
            if (b == null || type < 1 || type > 3) {
                return Reply.fail(1, "评价失败");
            }
            if (!bought(u, b) && b.isFree != 1) {
                return Reply.fail(1, "购买后才能评价");
            }
            if (myComment(u, b.id) != null) {
                return Reply.fail(1, "已经评价过了");
            }
            return keepComment(u, b.id, type, req);
        }
    }

    /** Changes the text of the user's comment: status 0, or -1 with msg. */
    static Reply modifyComment(Request req) {
        synchronized (state()) {
            Comment mine = myComment(state().sessionUser(req), req.param("exercises_id", ""));
            if (mine == null) {
                return Reply.fail(-1, "还没有评价");
            }
            mine.comment = req.param("comment", "");
            return Reply.envelope(0, "修改成功", null);
        }
    }

    /** {totalGold}: the user's balance, 10 gold a yuan. */
    static Reply totalGold(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("totalGold", ts().gold(u.user_id));
            return Reply.ok(m);
        }
    }

    /** Charges the book's price (cents / 10 gold) to the balance; a free or bought book costs nothing. */
    static Reply buyBook(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            Book b = ts().books.get(req.param("exercisesId", ""));
            if (b == null) {
                return Reply.fail(1, "练习册不存在");
            }
            return charge(u, b.id, b.isFree == 1 ? 0 : b.price / 10, "购买练习册《" + b.name + "》");
        }
    }

    static Reply buyAudio(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            // an explanation's or board's price in gold (10 = 1 yuan), the seed's "item_prices"
            String id = req.param("audioId", "");
            com.google.gson.JsonObject prices = state().seed().getAsJsonObject("item_prices");
            if (prices == null || !prices.has(id)) {
                return Reply.fail(1, "讲解不存在");
            }
            boolean board = !LearnTalkRoutes.boardFiles(req, id).isEmpty();
            return charge(u, id, prices.get(id).getAsInt(), board ? "购买板书" : "购买讲解");
        }
    }

    /** Charges the balance and writes the spending as a wallet record (/student_gold_records). */
    private static Reply charge(User u, String id, int price, String description) {
        if (ts().purchases(u.user_id).contains(id)) {
            return Reply.envelope(0, "已购买", null);
        }
        int balance = ts().gold(u.user_id);
        if (balance < price) {
            return Reply.fail(2, "余额不足");
        }
        ts().setGold(u.user_id, balance - price);
        ts().purchases(u.user_id).add(id);
        if (price > 0) {
            state().pay().record(u.user_id, description, -price);
        }
        return Reply.envelope(0, "购买成功", null);
    }

    /** The books the user bought, count a page from pageno 1: {result:{data:[BdExerciseBookItem]}}. */
    static Reply myBooks(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : ts().purchases(u.user_id)) {
                Book b = ts().books.get(id);
                if (b != null) {
                    list.add(book(b, u));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("data", page(list, intParam(req, "pageno", 1), intParam(req, "count", 20)));
            return Reply.ok(result);
        }
    }

    /** Comments of a course-ware made after time (ms, 0 when absent), newest first, count of them. */
    static Reply courseWareComments(Request req) {
        synchronized (state()) {
            String id = req.param("course_ware_id", "");
            long after = 0;
            try {
                after = Long.parseLong(req.param("time", ""));
            } catch (NumberFormatException e) {
                // all of them
            }
            List<Map<String, String>> out = new ArrayList<>();
            List<Map<String, String>> all = ts().courseWareComments;
            for (int i = all.size() - 1; i >= 0 && out.size() < intParam(req, "count", 10); i--) {
                Map<String, String> c = all.get(i);
                if (c.get("course_ware_id").equals(id) && Long.parseLong(c.get("create_time")) > after) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("content", c.get("content"));
                    m.put("user_loginname", c.get("user_loginname"));
                    m.put("create_time", date(Long.parseLong(c.get("create_time"))));
                    out.add(m);
                }
            }
            return Reply.ok(out);
        }
    }

    /** Rates a course-ware: star 1-5 and content. */
    static Reply courseWareComment(Request req) {
        synchronized (state()) {
            User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            int star = intParam(req, "star", 0);
            if (star < 1 || star > 5) {
                return Reply.fail(1, "请选择星级");
            }
            Map<String, String> c = new LinkedHashMap<>();
            c.put("course_ware_id", req.param("course_ware_id", ""));
            c.put("star", String.valueOf(star));
            c.put("content", req.param("content", ""));
            c.put("user_loginname", u.loginname);
            c.put("create_time", String.valueOf(System.currentTimeMillis()));
            ts().courseWareComments.add(c);
            return Reply.envelope(0, "评价成功", null);
        }
    }
}
