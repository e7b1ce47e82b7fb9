// Stand-in for the app's backend: the knowledge-point catalogue, video lessons and their comments,
// and the questions of an exercise book.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue is the seed's "knowledge" section: grades, subjects (with the grades that have
 * them), presses (with their grades and subjects), books, chapters (pid 0 for a book's top
 * chapters) and videos (chapter_id, recommend). Comments and comment counts live in the State.
 */
final class KnowledgeRoutes {

    private KnowledgeRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/api/knowledge/grade", req -> items(req, "grades"));
        r.on("/api/knowledge/subject", req -> items(req, "subjects", "grade_id"));
        r.on("/api/knowledge/press", req -> items(req, "presses", "grade_id", "subject_id"));
        r.on("/api/knowledge/book", req -> items(req, "books", "grade_id", "subject_id", "press_id"));
        r.on("/api/knowledge/chapter", KnowledgeRoutes::chapters);
        r.on("/api/knowledge/video", KnowledgeRoutes::chapterVideos);
        r.on("/api/video/list", KnowledgeRoutes::recommendedVideos);
        r.on("/api/video/commentlist", KnowledgeRoutes::commentList);
        r.on("/api/video/comment", KnowledgeRoutes::comment);
        r.on("/payment/api/exercises/questionList", KnowledgeRoutes::exerciseQuestions);
        r.on("/api/tag/gradelist", KnowledgeRoutes::gradeTags);
        r.on("/api/dic/getSubjects", KnowledgeRoutes::subjectDictionary);
    }

    /**
     * The grade tags of the filters and grade pickers, the seed's "tag_grades": {result:[{_id,name}]}, in the
     * order the app maps a grade name to a position (小学, 初一 ... 高三).
     */
    static Reply gradeTags(Request req) {
        State s = StubServer.state();
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (s) {
            for (JsonElement e : s.seed().getAsJsonArray("tag_grades")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("_id", e.getAsJsonObject().get("id").getAsString());
                m.put("name", e.getAsJsonObject().get("name").getAsString());
                result.add(m);
            }
        }
        return Reply.ok(result);
    }

    /** The question filter's subjects: {result:[{subjectId,name}]}. */
    static Reply subjectDictionary(Request req) {
        State s = StubServer.state();
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (s) {
            for (JsonElement e : section(s, "subjects")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("subjectId", o.get("id").getAsString());
                m.put("name", o.get("name").getAsString());
                result.add(m);
            }
        }
        return Reply.ok(result);
    }

    /** Loads the seed's comments into the state; called by State.reset. */
    static void seed(State s) {
        for (JsonElement e : section(s, "video_comments")) {
            JsonObject o = e.getAsJsonObject();
            State.VideoComment c = new State.VideoComment();
            c.id = s.nextVideoCommentId();
            c.videoId = o.get("video_id").getAsString();
            c.authorId = o.get("author_id").getAsString();
            c.content = o.get("content").getAsString();
            c.createtime = o.get("createtime").getAsLong();
            s.videoComments.add(c);
        }
    }

    private static JsonArray section(State s, String name) {
        JsonObject knowledge = s.seed().getAsJsonObject("knowledge");
        return knowledge != null && knowledge.has(name) ? knowledge.getAsJsonArray(name) : new JsonArray();
    }

    /** An id field matches when it equals the value, or is an array holding it. */
    private static boolean matches(JsonObject o, String field, String value) {
        JsonElement f = o.get(field + "s");
        if (f != null && f.isJsonArray()) {
            for (JsonElement v : f.getAsJsonArray()) {
                if (v.getAsString().equals(value)) {
                    return true;
                }
            }
            return false;
        }
        f = o.get(field);
        return f != null && f.getAsString().equals(value);
    }

    /** {result:[{id,name}]} of the section's entries that match every filter parameter. */
    private static Reply items(Request req, String name, String... filters) {
        State s = StubServer.state();
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (s) {
            for (JsonElement e : section(s, name)) {
                JsonObject o = e.getAsJsonObject();
                boolean ok = true;
                for (String f : filters) {
                    ok &= matches(o, f, req.param(f, ""));
                }
                if (ok) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", o.get("id").getAsInt());
                    m.put("name", o.get("name").getAsString());
                    result.add(m);
                }
            }
        }
        return Reply.ok(result);
    }

    /** A book's top chapters, or with pid the sections of that chapter: {result:[{id,chapter}]}. */
    static Reply chapters(Request req) {
        String bookId = req.param("book_id", "");
        String pid = req.param("pid", "0");
        State s = StubServer.state();
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (s) {
            for (JsonElement e : section(s, "chapters")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("book_id").getAsString().equals(bookId) && o.get("pid").getAsString().equals(pid)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", o.get("id").getAsInt());
                    m.put("chapter", o.get("chapter").getAsString());
                    result.add(m);
                }
            }
        }
        return Reply.ok(result);
    }

    static Reply chapterVideos(Request req) {
        String chapterId = req.param("chapter_id", "");
        return videos(o -> o.get("chapter_id").getAsString().equals(chapterId));
    }

    static Reply recommendedVideos(Request req) {
        return videos(o -> o.has("recommend") && o.get("recommend").getAsBoolean());
    }

    private interface VideoFilter {
        boolean accept(JsonObject video);
    }

    /** {result:[{id,name,pic,cc_video_id,duration,commentcount,description}]}. */
    private static Reply videos(VideoFilter filter) {
        State s = StubServer.state();
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (s) {
            for (JsonElement e : section(s, "videos")) {
                JsonObject o = e.getAsJsonObject();
                if (filter.accept(o)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    String id = o.get("id").getAsString();
                    m.put("id", o.get("id").getAsInt());
                    m.put("name", o.get("name").getAsString());
                    m.put("pic", o.has("pic") ? o.get("pic").getAsString() : "");
                    m.put("cc_video_id", o.get("cc_video_id").getAsString());
                    m.put("duration", o.get("duration").getAsInt());
                    m.put("commentcount", s.videoCommentCount(id));
                    m.put("description", o.get("description").getAsString());
                    result.add(m);
                }
            }
        }
        return Reply.ok(result);
    }

    private static boolean videoExists(State s, String videoId) {
        for (JsonElement e : section(s, "videos")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(videoId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A video's comments, newest first, count at a time: type 1 from the newest, type 2 those older
     * than time.
     */
    static Reply commentList(Request req) {
        String videoId = req.param("video_id", "");
        int count = Integer.parseInt(req.param("count", "10"));
        boolean older = "2".equals(req.param("type", "1"));
        long time = Long.parseLong(req.param("time", "0"));
        State s = StubServer.state();
        List<Object> result = new ArrayList<>();
        synchronized (s) {
            if (!videoExists(s, videoId)) {
                return Reply.fail(1, "视频不存在");
            }
            List<State.VideoComment> list = new ArrayList<>(s.videoComments);
            list.sort((a, b) -> Long.compare(b.createtime, a.createtime));
            for (State.VideoComment c : list) {
                if (c.videoId.equals(videoId) && (!older || c.createtime < time) && result.size() < count) {
                    result.add(view(s, c));
                }
            }
        }
        return Reply.ok(result);
    }

    /** Posts a comment for the session's user; the video's comment count goes up by one. */
    static Reply comment(Request req) {
        State s = StubServer.state();
        synchronized (s) {
            State.User u = s.sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            String videoId = req.param("video_id", "");
            String content = req.param("content", "").trim();
            if (!videoExists(s, videoId)) {
                return Reply.fail(1, "视频不存在");
            }
            if (content.isEmpty()) {
                return Reply.fail(2, "评论内容不能为空");
            }
            State.VideoComment c = new State.VideoComment();
            c.id = s.nextVideoCommentId();
            c.videoId = videoId;
            c.authorId = u.user_id;
            c.content = content;
            c.replyId = req.param("reply_id", "");
            c.createtime = Math.max(System.currentTimeMillis(), lastCommentTime(s) + 1);
            s.videoComments.add(c);
            return Reply.envelope(0, "评论成功", view(s, c));
        }
    }

    private static long lastCommentTime(State s) {
        long last = 0;
        for (State.VideoComment c : s.videoComments) {
            last = Math.max(last, c.createtime);
        }
        return last;
    }

    /** {comment{_id,content,createtime,reply_id}, author{_id,loginname,gender,profile_image_url}}. */
    private static Map<String, Object> view(State s, State.VideoComment c) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("_id", c.id);
        comment.put("content", c.content);
        comment.put("createtime", c.createtime);
        comment.put("reply_id", c.replyId);
        Map<String, Object> author = new LinkedHashMap<>();
        State.User u = s.user(c.authorId);
        author.put("_id", c.authorId);
        author.put("loginname", u == null ? "" : u.loginname);
        author.put("gender", u == null ? 0 : u.gender);
        author.put("profile_image_url", u == null ? "" : u.profile_image_url);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comment", comment);
        m.put("author", author);
        return m;
    }

    /** The questions of an exercise book: {result:[{description}]}. */
    static Reply exerciseQuestions(Request req) {
        String id = req.param("exercisesId", "");
        State s = StubServer.state();
        synchronized (s) {
            for (JsonElement e : section(s, "exercises")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("id").getAsString().equals(id)) {
                    List<Map<String, Object>> result = new ArrayList<>();
                    for (JsonElement q : o.getAsJsonArray("questions")) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("description", q.getAsString());
                        result.add(m);
                    }
                    return Reply.ok(result);
                }
            }
        }
        return Reply.fail(1, "习题集不存在");
    }
}
