// Stand-in for the app's backend: interactive study with teachers (/teacher/api/learnTalk/*) and the whiteboard files.
package stub.server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The session student's conversations: the list (newest first, 10 a page), marking one read, its
 * messages before (type 2, the last 10) or after (type 1) a time, sending (text, image and voice
 * files as a multipart form), the audio of an audio explanation, and a whiteboard's download
 * addresses, served from /wb/wbId/name.
 */
final class LearnTalkRoutes {
    static final int PAGE_SIZE = 10;

    private LearnTalkRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/teacher/api/learnTalk/learnTalkStudentList", LearnTalkRoutes::list);
        r.on("/teacher/api/learnTalk/learnTalkStudentUpdate", LearnTalkRoutes::update);
        r.on("/teacher/api/learnTalk/learnTalkStudentDetail", LearnTalkRoutes::detail);
        r.on("/teacher/api/learnTalk/learnTalkStudentSend", LearnTalkRoutes::send);
        r.on("/teacher/api/learnTalk/queryAudioUrlForStudent", LearnTalkRoutes::audio);
        r.on("/teacher/api/learnTalk/queryWbDownloadUrlsForStudent", LearnTalkRoutes::boardUrls);
        r.prefix("/wb/", LearnTalkRoutes::boardFile);
    }

    private static State state() {
        return StubServer.state();
    }

    static Reply list(Request req) {
        synchronized (state()) {
            State.User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            List<LearnTalkData.Talk> mine = new ArrayList<>();
            for (LearnTalkData.Talk t : state().learnTalks.talks) {
                if (t.studentId.equals(u.user_id) && t.last() != null) {
                    mine.add(t);
                }
            }
            mine.sort((a, b) -> Long.compare(b.last().createTime, a.last().createTime));
            int page = Math.max(1, Integer.parseInt(req.param("pageNo", "1")));
            List<Map<String, Object>> result = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                LearnTalkData.Talk t = mine.get(i);
                TeacherState.Teacher teacher = state().teachers().teachers().get(t.teacherId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("teacherId", t.teacherId);
                m.put("teacherOfferType", t.teacherOfferType);
                m.put("teacherOfferId", t.teacherOfferId);
                m.put("teacherOfferDesc", t.teacherOfferDesc);
                m.put("dialogType", t.dialogType);
                m.put("teacherAvatarUrl", teacher == null ? "" : teacher.avatarUrl);
                m.put("teacherName", teacherName(teacher));
                m.put("createTime", String.valueOf(t.last().createTime));
                m.put("content", t.teachersLast().content);   // the row reads "teacher : content"
                m.put("msgType", t.teachersLast().msgType);
                m.put("unReadMessageNumber", String.valueOf(t.unread));
                result.add(m);
            }
            return Reply.ok(result);
        }
    }

    static Reply update(Request req) {
        synchronized (state()) {
            State.User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            LearnTalkData.Talk t = talk(u, req);
            if (t == null) {
                return Reply.fail(1, "对话不存在");
            }
            t.unread = 0;
            return Reply.ok(null);
        }
    }

    static Reply detail(Request req) {
        synchronized (state()) {
            State.User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            LearnTalkData.Talk t = talk(u, req);
            if (t == null) {
                return Reply.fail(1, "对话不存在");
            }
            long time = Long.parseLong(req.param("timestamp", "0"));
            List<LearnTalkData.Message> messages = new ArrayList<>();
            for (LearnTalkData.Message m : t.messages) {
                if ("2".equals(req.param("type")) ? m.createTime < time : m.createTime > time) {
                    messages.add(m);
                }
            }
            if ("2".equals(req.param("type")) && messages.size() > PAGE_SIZE) {
                messages = messages.subList(messages.size() - PAGE_SIZE, messages.size());
            }
            List<Map<String, Object>> learnMessages = new ArrayList<>();
            for (LearnTalkData.Message m : messages) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("sendMsgUserType", m.sendMsgUserType);
                o.put("createTime", String.valueOf(m.createTime));
                o.put("msgType", m.msgType);
                o.put("content", m.content);
                learnMessages.add(o);
            }
            TeacherState.Teacher teacher = state().teachers().teachers().get(t.teacherId);
            Map<String, Object> teacherInfo = new LinkedHashMap<>();
            teacherInfo.put("teacherId", t.teacherId);
            teacherInfo.put("teacherName", teacherName(teacher));
            teacherInfo.put("teacherImgUrl", teacher == null ? "" : teacher.avatarUrl);
            Map<String, Object> student = new LinkedHashMap<>();
            student.put("studentName", u.loginname);
            student.put("studentImgUrl", u.profile_image_url);
            Map<String, Object> offer = new LinkedHashMap<>();
            offer.put("imageId", t.imageId);
            offer.put("questionId", t.questionId);
            offer.put("teacherOfferDesc", t.teacherOfferDesc);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("teacher", teacherInfo);
            result.put("student", student);
            result.put("teacherOffer", offer);
            result.put("isFollowed", String.valueOf(state().teachers().follows(u.user_id).contains(t.teacherId)));
            result.put("learnMessages", learnMessages);
            return Reply.ok(result);
        }
    }

    static Reply send(Request req) {
        synchronized (state()) {
            State.User u = state().sessionUser(req);
            if (u == null) {
                return Reply.notLoggedIn();
            }
            LearnTalkData.Talk t = talk(u, req);
            if (t == null) {
                if (!state().teachers().teachers().containsKey(req.param("teacherId"))) {
                    return Reply.fail(1, "老师不存在");
                }
                t = new LearnTalkData.Talk();
                t.studentId = u.user_id;
                t.teacherId = req.param("teacherId");
                t.teacherOfferType = req.param("teacherOfferType");
                t.teacherOfferId = req.param("teacherOfferId");
                t.teacherOfferDesc = req.param("teacherOfferDesc", "");
                t.dialogType = req.param("dialogType", "1");
                t.imageId = req.param("imageId", "");
                state().learnTalks.talks.add(t);
            }
            Request.Part image = req.file("image");
            Request.Part voice = req.file("audio");
            String text = req.param("content", "").trim();
            if (text.isEmpty() && image == null && voice == null) {
                return Reply.fail(1, "消息为空");
            }
            if (!text.isEmpty()) {
                state().learnTalks.add(t, "2", "1", text);
            }
            if (image != null) {
                state().learnTalks.add(t, "2", "2", store(req, u, image, "image/jpeg", ".jpg"));
            }
            if (voice != null) {
                state().learnTalks.add(t, "2", "3", store(req, u, voice, "audio/mpeg", ".mp3"));
            }
            return Reply.ok(null);
        }
    }

    static Reply audio(Request req) {
        synchronized (state()) {
            for (LearnTalkData.Talk t : state().learnTalks.talks) {
                if ("1".equals(t.teacherOfferType) && t.teacherOfferId.equals(req.param("teacherOfferId")) && !t.audio.isEmpty()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("url", base(req) + "/wb/" + t.audio);
                    return Reply.ok(m);
                }
            }
            return Reply.fail(1, "讲解不存在");
        }
    }

    /** The board's files; a board held as a video gives its mp4 only. */
    static Reply boardUrls(Request req) {
        List<Map<String, Object>> result = boardFiles(req, req.param("wbId", ""));
        return result.isEmpty() ? Reply.fail(1, "白板不存在") : Reply.envelope(0, "ok", result);
    }

    /** A board's files to download ({wbId, fileType, fileUrl}; an mp4 alone, with its videoUrl); none for an unknown board. */
    static List<Map<String, Object>> boardFiles(Request req, String wbId) {
        File[] files = new File(LearnTalkData.boardsDir(), wbId).listFiles(File::isFile);
        List<Map<String, Object>> result = new ArrayList<>();
        if (wbId.isEmpty() || wbId.contains("..") || files == null || files.length == 0) {
            return result;
        }
        Arrays.sort(files, (a, b) -> a.getName().startsWith("index") ? -1 : b.getName().startsWith("index") ? 1 : a.getName().compareTo(b.getName()));
        for (File f : files) {
            Map<String, Object> m = new LinkedHashMap<>();
            String url = base(req) + "/wb/" + wbId + "/" + f.getName();
            m.put("wbId", wbId);
            m.put("fileType", f.getName());
            m.put("fileUrl", url);
            if (f.getName().endsWith(".mp4")) {
                m.put("videoUrl", url);
                result.clear();
                result.add(m);
                break;
            }
            result.add(m);
        }
        return result;
    }

    static Reply boardFile(Request req) throws Exception {
        String rest = req.rest();
        File f = new File(LearnTalkData.boardsDir(), rest);
        if (rest.contains("..") || !f.isFile()) {
            return Reply.notFound(req.path);
        }
        String type = rest.endsWith(".jpg") ? "image/jpeg" : rest.endsWith(".mp3") ? "audio/mpeg"
                : rest.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return Reply.bytes(type, Files.readAllBytes(f.toPath()));
    }

    private static LearnTalkData.Talk talk(State.User u, Request req) {
        return state().learnTalks.find(u.user_id, req.param("teacherId", ""), req.param("teacherOfferType", ""),
                req.param("teacherOfferId", ""));
    }

    private static String teacherName(TeacherState.Teacher t) {
        return t == null ? "" : t.name;
    }

    private static String base(Request req) {
        return req.scheme + "://" + req.host + (req.port == 80 || req.port == 443 ? "" : ":" + req.port);
    }

    /** Keeps a sent file as the upload route does; its address serves it back. */
    private static String store(Request req, State.User owner, Request.Part part, String type, String ext) {
        State.StoredFile f = new State.StoredFile();
        f.id = state().nextFileId();
        f.contentType = type;
        f.name = f.id + ext;
        f.url = base(req) + "/upload/" + f.name;
        f.buz = "learnTalk";
        f.owner = owner.user_id;
        f.data = part.data;
        state().files.put(f.id, f);
        return f.url;
    }
}
