// Stand-in for the app's backend: the answer page's calls (answers of a photo, the chosen answer,
// corrections) and asking other students for help (help topics, replies, accepts, messages).
package stub.server;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /api/question/answers_v2 {image_id} answers {question, answers, is_ask} from the question bank's
 * match for that photo; /api/question/questionChoose {question_id, image_id} keeps the chosen answer;
 * /payment/api/checkPay {id, paytype} answers {paid} from the user's purchases and own lectures;
 * /teacher/api/student/listAudioByQuestion {questRealId} the explanations (answers' audio, type 1) and boards
 * (answers' board, type 2) of a bank question, each with its price and paid state (bought, or a lecture for the
 * user's own request); a paid one also with its clip's url or the board's files to download;
 * listExercisesByQuestion {questRealId} the exercise books holding each of them.
 * /api/studytopic/: create {content, image_url, grade, subject, image_id}; list {type 1 first page |
 * 2 older than time, count, grade, subject} of others' open topics; myasklist {type, count, time}; myreplylist_v2
 * {count, pageno}; detail {topic_id, pageno, count} the topic and its replies; replydetail {reply_id}
 * one answer as a conversation between asker and answerer; reply {topic_id, content} (pushed to the
 * asker's devices as "competion" 3010); accept
 * {user_id, topic_id = the accepted reply's id} adds the topic's score (HelpData.Topic.score) to the
 * answerer's (pushed to the answerer's devices as "competion" 3040). /api/message/list {section, type, time, count} and
 * /api/message/unread_count {section} (section 3 holds the replies to one's circle posts, from CircleRoutes).
 */
final class HelpRoutes {

    private HelpRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/api/question/answers_v2", HelpRoutes::answers);
        r.on("/api/question/questionChoose", HelpRoutes::choose);
        r.on("/payment/api/checkPay", HelpRoutes::checkPay);
        r.on("/teacher/api/student/listAudioByQuestion", HelpRoutes::questionAudios);
        r.on("/teacher/api/student/listExercisesByQuestion", HelpRoutes::questionExercises);
        r.on("/api/studytopic/create", HelpRoutes::create);
        r.on("/api/studytopic/list", req -> topicList(req, "list"));
        r.on("/api/studytopic/myasklist", req -> topicList(req, "ask"));
        r.on("/api/studytopic/myreplylist_v2", req -> topicList(req, "reply"));
        r.on("/api/studytopic/detail", HelpRoutes::detail);
        r.on("/api/studytopic/replydetail", HelpRoutes::replyDetail);
        r.on("/api/studytopic/reply", HelpRoutes::reply);
        r.on("/api/studytopic/accept", HelpRoutes::accept);
        r.on("/api/message/list", HelpRoutes::messageList);
        r.on("/api/message/unread_count", HelpRoutes::unreadCount);
    }

    // ---- the answer page ----

    static Reply answers(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            String imageId = req.param("image_id", "");
            QuestionData.Question q = s.questions.byImageId.get(imageId);
            if (q == null) {
                return Reply.fail(1, "题目不存在");
            }
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("id", q.id);
            question.put("image_id", q.image_id);
            question.put("image_path", q.image_path);
            question.put("create_time", q.create_time);
            question.put("update_time", q.update_time);
            question.put("search_type", q.search_type);
            question.put("from", q.from);
            boolean asked = false;
            for (HelpData.Topic t : s.help.topics.values()) {
                asked |= imageId.equals(t.image_id);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("question", question);
            JsonArray answers = q.answers == null ? new JsonArray() : q.answers.deepCopy();
            State.User me = s.sessionUser(req);
            for (com.google.gson.JsonElement a : answers) {   // an explanation's clip only for its owner
                com.google.gson.JsonObject audio = a.getAsJsonObject().getAsJsonObject("audio");
                if (audio != null && audio.has("id") && !owns(s, me, audio.get("id").getAsString())) {
                    audio.addProperty("url", "");
                }
            }
            result.put("answers", answers);
            result.put("is_ask", asked);
            return Reply.ok(result);
        }
    }

    static Reply choose(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            String imageId = req.param("image_id", "");
            if (!s.questions.byImageId.containsKey(imageId)) {
                return Reply.fail(1, "题目不存在");
            }
            s.help.chosen.put(imageId, req.param("question_id", ""));
            return Reply.ok(null);
        }
    }

    static Reply checkPay(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("paid", owns(s, me, req.param("id", "")));
            return Reply.ok(result);
        }
    }

    /** Whether the user bought the explanation or board, or it is a teacher's lecture for their own request. */
    private static boolean owns(State s, State.User me, String id) {
        if (me == null) {
            return false;
        }
        if (s.teachers().purchases(me.user_id).contains(id)) {
            return true;
        }
        for (LearnTalkData.Talk t : s.learnTalks.talks()) {
            if (me.user_id.equals(t.studentId) && id.equals(t.teacherOfferId)) {
                return true;
            }
        }
        return false;
    }

    /** The media of one kind ("audio" explanations, "board" lessons) of the bank's answers to a question, each once. */
    private static List<com.google.gson.JsonObject> mediaOf(State s, String questionId, String kind) {
        Map<String, com.google.gson.JsonObject> media = new LinkedHashMap<>();
        for (QuestionData.Question q : s.questions.byImageId.values()) {
            for (com.google.gson.JsonElement e : q.answers) {
                com.google.gson.JsonObject a = e.getAsJsonObject();
                if (a.has(kind) && a.get(kind).isJsonObject() && a.has("question_id")
                        && questionId.equals(a.get("question_id").getAsString())) {
                    com.google.gson.JsonObject item = a.getAsJsonObject(kind);
                    if (item.has("id")) {
                        media.put(item.get("id").getAsString(), item);
                    }
                }
            }
        }
        return new ArrayList<>(media.values());
    }

    static Reply questionAudios(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            List<Map<String, Object>> list = new ArrayList<>();
            State.User me = s.sessionUser(req);
            for (String kind : new String[] {"audio", "board"}) {
                for (com.google.gson.JsonObject item : mediaOf(s, req.param("questRealId", ""), kind)) {
                    String id = item.get("id").getAsString();
                    boolean paid = owns(s, me, id);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", id);
                    m.put("type", "audio".equals(kind) ? 1 : 2);
                    m.put("gold", item.has("gold") ? item.get("gold").getAsInt() : 0);
                    m.put("paid", paid);
                    if ("audio".equals(kind)) {
                        m.put("url", paid && item.has("url") ? item.get("url").getAsString() : "");
                    } else if (paid) {
                        m.put("downloads", LearnTalkRoutes.boardFiles(req, id));
                    }
                    list.add(m);
                }
            }
            return Reply.ok(list);
        }
    }

    static Reply questionExercises(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            Map<String, Object> result = new LinkedHashMap<>();
            int index = 0;
            for (com.google.gson.JsonObject audio : mediaOf(s, req.param("questRealId", ""), "audio")) {
                String audioId = audio.get("id").getAsString();
                List<Map<String, Object>> books = new ArrayList<>();
                for (TeacherState.Book b : s.teachers().books().values()) {
                    if (b.audios.contains(audioId)) {
                        int comments = 0;
                        for (TeacherState.Comment c : s.teachers().comments()) {
                            comments += b.id.equals(c.exercisesId) ? 1 : 0;
                        }
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("auidio_index", index);
                        m.put("type", 1);
                        m.put("comment_count", comments);
                        books.add(m);
                    }
                }
                result.put(audioId, books);
                index++;
            }
            return Reply.ok(result);
        }
    }

    // ---- help topics ----

    static Map<String, Object> post(HelpData.Topic t, State s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", t._id);
        m.put("content", t.content);
        m.put("image_url", t.image_url);
        m.put("author_id", t.author_id);
        m.put("createtime", t.createtime);
        m.put("lastmodify", t.createtime);
        m.put("reply_count", s.help.repliesOf(t._id).size());
        m.put("top_type", 0);
        m.put("score", t.score());
        return m;
    }

    static Map<String, Object> post(HelpData.TopicReply r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", r._id);
        m.put("content", r.content);
        m.put("image_url", r.image_url);
        m.put("author_id", r.author_id);
        m.put("reply_id", r.topic_id);
        m.put("createtime", r.createtime);
        return m;
    }

    static Map<String, Object> author(State s, String userId) {
        State.User u = s.user(userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", userId);
        m.put("loginname", u == null ? "" : u.loginname);
        m.put("gender", u == null ? -1 : u.gender);
        m.put("edu_grade", u == null ? "" : u.edu_grade);
        m.put("profile_image_url", u == null ? "" : u.profile_image_url);
        return m;
    }

    static Reply create(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            String content = req.param("content", "");
            String imageUrl = req.param("image_url", "");
            if (imageUrl.isEmpty()) {
                return Reply.fail(1, "请上传题目图片");
            }
            HelpData.Topic t = new HelpData.Topic();
            t._id = s.help.nextId("topic");
            t.author_id = me.user_id;
            t.content = content;
            t.image_url = imageUrl;
            t.image_id = req.param("image_id", "");
            t.grade = req.param("grade", "");
            t.subject = req.param("subject", "");
            t.createtime = System.currentTimeMillis() + s.help.nextId;
            s.help.topics.put(t._id, t);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("_id", t._id);
            return Reply.envelope(0, "求助成功", result);
        }
    }

    private static int number(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A filter value: empty or "0" (全部) lets every topic through, else it must equal the topic's. */
    private static boolean any(Request req, String name, String value) {
        String want = req.param(name, "");
        return want.isEmpty() || "0".equals(want) || want.equals(value);
    }

    /** Others' open topics ("list"), my topics ("ask") or the topics I answered ("reply"), newest first. */
    static Reply topicList(Request req, String which) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null && !"list".equals(which)) {
                return Reply.notLoggedIn();
            }
            List<HelpData.Topic> all = new ArrayList<>(s.help.topics.values());
            Collections.reverse(all);
            int count = number(req, "count", 10);
            long before = "2".equals(req.param("type")) ? Long.parseLong(req.param("time", "0")) : Long.MAX_VALUE;
            int skip = "reply".equals(which) ? (Math.max(1, number(req, "pageno", 1)) - 1) * count : 0;
            // 答题赚积分's reply status: 1 no answer yet (0回答), 2 also waiting an hour or more (worth more than 5)
            String status = "list".equals(which) ? req.param("replystatus", "0") : "0";
            List<Map<String, Object>> items = new ArrayList<>();
            for (HelpData.Topic t : all) {
                HelpData.TopicReply mine = null;
                if ("reply".equals(which)) {
                    for (HelpData.TopicReply r : s.help.repliesOf(t._id)) {
                        if (r.author_id.equals(me.user_id)) {
                            mine = r;
                        }
                    }
                    if (mine == null) {
                        continue;
                    }
                } else if ("ask".equals(which) ? !t.author_id.equals(me.user_id)
                        : (me != null && t.author_id.equals(me.user_id)) || t.acceptedReplyId != null) {
                    continue;
                }
                if (t.createtime >= before
                        || "list".equals(which) && !(any(req, "grade", t.grade) && any(req, "subject", t.subject))) {
                    continue;
                }
                if (("1".equals(status) || "2".equals(status)) && !s.help.repliesOf(t._id).isEmpty()
                        || "2".equals(status) && t.score() <= 5) {
                    continue;
                }
                if (skip > 0) {
                    skip--;
                    continue;
                }
                if (items.size() == count) {
                    break;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("topic", post(t, s));
                if (mine != null) {
                    item.put("reply", post(mine));
                }
                item.put("author", author(s, t.author_id));
                items.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("topics", items);
            return Reply.ok(result);
        }
    }

    static Reply detail(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            HelpData.Topic t = s.help.topics.get(req.param("topic_id", ""));
            if (t == null) {
                return Reply.fail(1, "此帖已被删除");
            }
            int count = number(req, "count", 10);
            List<HelpData.TopicReply> all = s.help.repliesOf(t._id);
            int from = Math.min(all.size(), (Math.max(1, number(req, "pageno", 1)) - 1) * count);
            List<Map<String, Object>> replies = new ArrayList<>();
            for (HelpData.TopicReply r : all.subList(from, Math.min(all.size(), from + count))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("reply", post(r));
                item.put("author", author(s, r.author_id));
                replies.add(item);
            }
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("topic", post(t, s));
            topic.put("author", author(s, t.author_id));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("topic", topic);
            result.put("replies", replies);
            result.put("accepted_reply_id", t.acceptedReplyId == null ? "" : t.acceptedReplyId);
            return Reply.ok(result);
        }
    }

    private static Map<String, Object> line(String userType, String msgType, String content, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sendMsgUserType", userType);
        m.put("msgType", msgType);
        m.put("content", content);
        m.put("createTime", String.valueOf(time));
        return m;
    }

    /** One answer as the conversation the answer detail shows: the answerer's lines are "1", the asker's "2". */
    static Reply replyDetail(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            HelpData.TopicReply r = s.help.replies.get(req.param("reply_id", ""));
            HelpData.Topic t = r == null ? null : s.help.topics.get(r.topic_id);
            if (t == null) {
                return Reply.fail(1, "此帖已被删除");
            }
            State.User answerer = s.user(r.author_id);
            State.User asker = s.user(t.author_id);
            Map<String, Object> teacher = new LinkedHashMap<>();
            teacher.put("teacherId", r.author_id);
            teacher.put("teacherName", answerer == null ? "" : answerer.loginname);
            teacher.put("teacherImgUrl", answerer == null ? "" : answerer.profile_image_url);
            Map<String, Object> student = new LinkedHashMap<>();
            student.put("studentName", asker == null ? "" : asker.loginname);
            student.put("studentImgUrl", asker == null ? "" : asker.profile_image_url);
            Map<String, Object> offer = new LinkedHashMap<>();
            offer.put("imageId", t.image_id);
            offer.put("questionId", r._id);
            offer.put("teacherOfferDesc", t.content);
            List<Map<String, Object>> lines = new ArrayList<>();
            lines.add(line("2", "1", t.content, t.createtime));
            lines.add(line("2", "2", t.image_url, t.createtime));
            lines.add(line("1", "1", r.content, r.createtime));
            if (r.image_url != null && !r.image_url.isEmpty()) {
                lines.add(line("1", "2", r.image_url, r.createtime));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("teacher", teacher);
            result.put("student", student);
            result.put("teacherOffer", offer);
            result.put("learnMessages", lines);
            result.put("is_accept", r._id.equals(t.acceptedReplyId));
            return Reply.ok(result);
        }
    }

    /** A message to a user of a section (1, 2 help; 3 circle) about contentid, whose text and image it quotes. */
    static HelpData.Message message(State s, String to, int section, String type, State.User from,
            String contentid, String text, String imageUrl, String replyText) {
        HelpData.Message m = new HelpData.Message();
        m._id = s.help.nextId("msg");
        m.to = to;
        m.section = section;
        m.type = type;
        m.contentid = contentid;
        m.from_user_id = from.user_id;
        m.loginname = from.loginname;
        m.profile_image_url = from.profile_image_url;
        m.text = text;
        m.reply_text = replyText;
        m.image_url = imageUrl;
        m.createtime = String.valueOf(System.currentTimeMillis() + s.help.nextId);
        s.help.messages.add(m);
        return m;
    }

    static Reply reply(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            HelpData.Topic t = s.help.topics.get(req.param("topic_id", ""));
            if (t == null) {
                return Reply.fail(1, "此帖已被删除");
            }
            String content = req.param("content", "");
            if (content.isEmpty()) {
                return Reply.fail(1, "回答不能为空");
            }
            HelpData.TopicReply r = new HelpData.TopicReply();
            r._id = s.help.nextId("reply");
            r.topic_id = t._id;
            r.author_id = me.user_id;
            r.content = content;
            r.image_url = req.param("image_url", "");
            r.createtime = System.currentTimeMillis() + s.help.nextId;
            s.help.replies.put(r._id, r);
            if (!t.author_id.equals(me.user_id)) {
                message(s, t.author_id, 1, HelpData.NEW_REPLY, me, r._id, t.content, t.image_url, content).score = String.valueOf(t.score());
                PushSender.sendToUser(s, t.author_id, "{\"type\":\"competion\",\"pushType\":3010,\"topicId\":\"" + r._id
                        + "\",\"userId\":\"" + t.author_id + "\",\"text\":\"" + me.loginname + "回答了你的求助\"}");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("_id", r._id);
            return Reply.envelope(0, "回答成功", result);
        }
    }

    static Reply accept(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            HelpData.TopicReply r = s.help.replies.get(req.param("topic_id", ""));
            HelpData.Topic t = r == null ? null : s.help.topics.get(r.topic_id);
            if (t == null) {
                return Reply.fail(1, "此帖已被删除");
            }
            if (!t.author_id.equals(me.user_id) || !me.user_id.equals(req.param("user_id", me.user_id))) {
                return Reply.fail(1, "只有提问者可以采纳");
            }
            if (t.acceptedReplyId != null) {
                return Reply.fail(1, "已经采纳过回答了");
            }
            t.acceptedScore = t.score();
            t.acceptedReplyId = r._id;
            State.User answerer = s.user(r.author_id);
            if (answerer != null) {
                answerer.score += t.acceptedScore;
            }
            message(s, r.author_id, 2, HelpData.ACCEPTED, me, r._id, t.content, t.image_url, "采纳了你的回答").score = String.valueOf(t.acceptedScore);
            PushSender.sendToUser(s, r.author_id, "{\"type\":\"competion\",\"pushType\":3040,\"topicId\":\"" + r._id
                    + "\",\"userId\":\"" + t.author_id + "\",\"text\":\"" + me.loginname + "采纳了你的回答\"}");
            return Reply.envelope(0, "采纳成功", null);
        }
    }

    // ---- messages ----

    static Reply messageList(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            int section = number(req, "section", 1);
            long before = "2".equals(req.param("type")) ? Long.parseLong(req.param("time", "0")) : Long.MAX_VALUE;
            int count = number(req, "count", 10);
            List<HelpData.Message> list = new ArrayList<>();
            for (int i = s.help.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                HelpData.Message m = s.help.messages.get(i);
                if (m.to.equals(me.user_id) && m.section == section && Long.parseLong(m.createtime) < before) {
                    HelpData.TopicReply r = s.help.replies.get(m.contentid);
                    boolean there = section == 3 ? s.circle.topics.containsKey(m.contentid)
                            : r != null && s.help.topics.containsKey(r.topic_id);
                    m.status = there ? "0" : "-1";
                    m.read = true;
                    list.add(m);
                }
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", 0);
            body.put("msg", "ok");
            body.put("messages", list);
            return Reply.json(body);
        }
    }

    static Reply unreadCount(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User me = s.sessionUser(req);
            if (me == null) {
                return Reply.notLoggedIn();
            }
            int section = number(req, "section", 1);
            int n = 0;
            for (HelpData.Message m : s.help.messages) {
                if (m.to.equals(me.user_id) && m.section == section && !m.read) {
                    n++;
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("count", n);
            return Reply.ok(result);
        }
    }
}
