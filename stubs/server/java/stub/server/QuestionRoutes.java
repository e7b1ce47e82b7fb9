// Stand-in for the app's backend: the photo question search (upload, question list, delete).
package stub.server;

import com.google.gson.JsonArray;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /api/question/upload takes a photo (multipart "userfile" the gray image, "originfile" the photo,
 * with token and dev_id), looks the gray image up in the question bank by its SHA-1 and answers
 * {image_id, image_url, id}; then the answer is pushed to the device over XMPP
 * ({"type":"search_question","image_id"}). /api/question/list_v2 {token, pageSize, id} lists the
 * session user's questions newest first, older than id when given; a guest's (no session) are those
 * uploaded without a session with the same token (the app's http token, sent with both); a session
 * cookie that names no open session is no session;
 * /api/question/delete {image_ids=a,b} drops the session user's, or without a session those a guest uploaded.
 */
final class QuestionRoutes {

    /** How long after its upload reply a photo's answer is pushed. */
    static final long PUSH_DELAY_MS = 1000;

    private QuestionRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/api/question/upload", QuestionRoutes::upload);
        r.on("/api/question/list_v2", QuestionRoutes::list);
        r.on("/api/question/delete", QuestionRoutes::delete);
    }

    static Reply upload(Request req) throws Exception {
        Request.Part gray = req.file("userfile");
        Request.Part origin = req.file("originfile");
        String devId = req.param("dev_id", "").toLowerCase();
        if (gray == null || gray.data.length == 0 || origin == null) {
            return Reply.fail(1, "没有收到图片");
        }
        State s = StubServer.state();
        QuestionData.Question q = new QuestionData.Question();
        synchronized (s) {
            State.User user = s.sessionUser(req);
            QuestionData data = s.questions;
            State.StoredFile f = new State.StoredFile();
            f.id = s.nextFileId();
            f.contentType = "image/jpeg";
            f.name = f.id + ".jpg";
            f.url = req.scheme + "://" + req.host + (req.port == 80 || req.port == 443 ? "" : ":" + req.port) + "/upload/" + f.name;
            f.buz = "question";
            f.owner = user == null ? "" : user.user_id;
            f.data = origin.data;
            s.files.put(f.id, f);

            q.id = data.nextId++;
            q.image_id = "img" + State.randomHex(8);
            q.image_path = f.url;
            q.create_time = System.currentTimeMillis();
            q.update_time = q.create_time;
            q.owner = owner(user, req);
            q.devId = devId;
            JsonArray answers = data.answersFor(sha1(gray.data));
            q.search_type = answers != null ? QuestionData.FOUND : QuestionData.NOT_FOUND;
            if (answers != null) {
                q.answers = answers.deepCopy();
            }
            data.byImageId.put(q.image_id, q);
        }
        if (!devId.isEmpty()) {
            PushSender.sendLater(devId, "{\"type\":\"search_question\",\"image_id\":\"" + q.image_id + "\"}", PUSH_DELAY_MS);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("image_id", q.image_id);
        m.put("image_url", q.image_path);
        m.put("id", String.valueOf(q.id));
        return Reply.ok(m);
    }

    static Reply list(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User user = s.sessionUser(req);
            String owner = owner(user, req);
            long before = Long.MAX_VALUE;
            if (req.param("id", "").matches("\\d+")) {
                before = Long.parseLong(req.param("id"));
            }
            int pageSize = req.param("pageSize", "10").matches("\\d+") ? Integer.parseInt(req.param("pageSize", "10")) : 10;
            List<QuestionData.Question> mine = new ArrayList<>();
            for (QuestionData.Question q : s.questions.byImageId.values()) {
                if (owner.equals(q.owner) && q.id < before) {
                    mine.add(0, q);
                }
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (QuestionData.Question q : mine.subList(0, Math.min(pageSize, mine.size()))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("question", q);
                item.put("answers", q.answers);
                item.put("is_ask", false);
                result.add(item);
            }
            return Reply.ok(result);
        }
    }

    static Reply delete(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User user = s.sessionUser(req);
            int count = 0;
            for (String id : req.param("image_ids", "").split(",")) {
                QuestionData.Question q = s.questions.byImageId.get(id.trim());
                if (q != null && (user != null ? user.user_id.equals(q.owner) : q.owner.startsWith("token:"))) {
                    s.questions.byImageId.remove(q.image_id);
                    count++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", count);
            return Reply.ok(m);
        }
    }

    /** Whose a question is: the session user's id, else "token:" and the token a guest sent. */
    private static String owner(State.User user, Request req) {
        return user != null ? user.user_id : "token:" + req.param("token", "");
    }

    static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
