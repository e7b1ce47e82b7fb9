// Stand-in for the app's backend: everything the stand-in server keeps between requests.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's state: users, sessions, salt codes, SMS and picture codes, devices, uploaded files,
 * feedback, and a log of the requests served. Loaded from the seed file ({@code stubs/server/seed.json},
 * or the file named by {@code -Dstub.server.seed}) and reset to it by {@link #reset()}.
 * Tests read it through {@link StubServer#state()}. Guard compound changes with {@code synchronized (state)}.
 */
public final class State {

    /** A user: the public fields are the app's UserInfo fields; transient ones stay on the server. */
    public static final class User {
        public String user_id;
        public String mobile;
        public String loginname = "";
        public int gender = -1;
        public String profile_image_url = "";
        public String edu_grade = "";
        public int edu_grade_id;
        public String edu_province = "";
        public int province_id;
        public String edu_city = "";
        public int city_id;
        public String edu_area = "";
        public int area_id;
        public String edu_school = "";
        public int edu_school_id;
        public String invite_code = "";
        /** The invite code this user entered, "" when none. */
        public String invited_code = "";
        public boolean is_info_complete;
        /** "1" student, "2" teacher. */
        public String role = "1";
        public int vip_type;
        public long vip_expire_time;
        public int score;
        /** The score the last score info reply gave (not sent). */
        public transient int scoreSeen;
        public boolean question_answer_voice_config = true;
        public boolean operation_push_config = true;
        public boolean hottopic_push_config = true;
        public boolean my_entertopic_msg_config = true;
        public boolean my_answer_msg_config = true;
        public boolean my_ask_msg_config = true;
        public boolean communication_msg_config = true;

        /** md5Sign(password, salt) as the app sends it; null while the user has no password. */
        public transient String passwordHash;
        public transient double latitude;
        public transient double longitude;

        public boolean hasPassword() {
            return passwordHash != null;
        }
    }

    /** A device bound through /api/device/bind. */
    public static final class Device {
        public String dev_id;
        public String user_id;
        public boolean isnew;
        public int binds;
    }

    /** A file stored by /api/file/uploadupy_v2. */
    public static final class StoredFile {
        public String id;
        public String url;
        public String name;
        public String contentType;
        public String buz;
        public String owner;
        public transient byte[] data;
    }

    /** An SMS code "sent" to a mobile. */
    public static final class SmsCode {
        public String mobile;
        public String code;
        public String buz_type;
    }

    /** A comment on a video lesson (/api/video/comment). */
    public static final class VideoComment {
        public String id;
        public String videoId;
        public String authorId;
        public String content;
        public String replyId = "";
        public long createtime;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, User> users = new LinkedHashMap<>();
    /** Session id (the calsazo_club cookie value, also the login token) to user id. */
    final Map<String, String> sessions = new LinkedHashMap<>();
    /** Mobile to its salt code; a mobile gets one the first time it asks and keeps it. */
    final Map<String, String> salts = new LinkedHashMap<>();
    /** Mobile to the last SMS code sent to it. */
    final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    /** Every SMS code sent, oldest first. */
    final List<SmsCode> smsLog = new ArrayList<>();
    /** Picture-code cipher (the verify_code_token cookie) to the code it shows. */
    final Map<String, String> captchas = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<String> requests = new ArrayList<>();
    /** The photographed questions and the pushes sent about them. */
    public final QuestionData questions = new QuestionData();
    /** Help topics, their replies and accepts, the ask/answer messages, chosen answers. */
    public final HelpData help = new HelpData();
    /** Comments on video lessons, in the order posted (seed "knowledge.video_comments" first). */
    final List<VideoComment> videoComments = new ArrayList<>();
    int nextVideoCommentId = 1;
    /** The learn circle: topics, replies, friends, supports, trends, reports. */
    public final CircleData circle = new CircleData();
    int nextUserId = 10001;
    int nextFileId = 1;
    JsonObject seed = new JsonObject();
    /** The teacher area: teachers, books, follows, messages, purchases, comments, balances. */
    final TeacherState teachers = new TeacherState();
    /** The pay area: orders, recharge options, VIP fees and trades. */
    final PayState pay = new PayState();
    /** Interactive study: conversations between students and teachers. */
    public final LearnTalkData learnTalks = new LearnTalkData();

    State() {
        reset();
    }

    /** Drops everything and loads the seed file again. */
    public synchronized void reset() {
        users.clear();
        sessions.clear();
        salts.clear();
        smsCodes.clear();
        smsLog.clear();
        captchas.clear();
        devices.clear();
        files.clear();
        feedback.clear();
        requests.clear();
        nextUserId = 10001;
        nextFileId = 1;
        videoComments.clear();
        nextVideoCommentId = 1;
        seed = loadSeed();
        questions.clear(seed);
        help.clear();
        KnowledgeRoutes.seed(this);
        teachers.reset(seed);
        pay.reset(seed);
        learnTalks.clear(seed);
        JsonArray seedUsers = seed.has("users") ? seed.getAsJsonArray("users") : new JsonArray();
        for (JsonElement e : seedUsers) {
            JsonObject o = e.getAsJsonObject();
            User u = Reply.GSON.fromJson(o, User.class);
            if (u.user_id == null) {
                u.user_id = String.valueOf(nextUserId++);
            } else {
                nextUserId = Math.max(nextUserId, Integer.parseInt(u.user_id) + 1);
            }
            if (u.invite_code == null || u.invite_code.isEmpty()) {
                u.invite_code = inviteCodeFor(u.user_id);
            }
            if (o.has("password")) {
                u.passwordHash = sign(o.get("password").getAsString(), saltFor(u.mobile));
            }
            users.put(u.user_id, u);
        }
        circle.clear(seed);
    }

    /** The teacher area's state. */
    public synchronized TeacherState teachers() {
        return teachers;
    }

    /** The pay area's state. */
    public synchronized PayState pay() {
        return pay;
    }

    /** The seed file's JSON, for areas that keep their own seed section. */
    public synchronized JsonObject seed() {
        return seed;
    }

    private static JsonObject loadSeed() {
        String path = System.getProperty("stub.server.seed");
        File file = path != null ? new File(path) : new File(System.getProperty("user.dir"), "stubs/server/seed.json");
        if (!file.isFile()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + file, e);
        }
    }

    // ---- users and sessions ----

    public synchronized Map<String, User> users() {
        return users;
    }

    public synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User addUser(String mobile) {
        User u = new User();
        u.user_id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.invite_code = inviteCodeFor(u.user_id);
        users.put(u.user_id, u);
        return u;
    }

    /** Session id to user id. */
    public synchronized Map<String, String> sessions() {
        return sessions;
    }

    public synchronized String openSession(User u) {
        String sid = randomHex(16);
        sessions.put(sid, u.user_id);
        return sid;
    }

    /** The user whose session the request carries (calsazo_club cookie, else a token parameter), or null. */
    public synchronized User sessionUser(Request req) {
        String sid = sessionId(req);
        return sid == null ? null : users.get(sessions.get(sid));
    }

    /** The request's session id, when it names an open session. */
    public synchronized String sessionId(Request req) {
        String sid = req.cookie(StubServer.SESSION_COOKIE);
        if (sid != null && sessions.containsKey(sid)) {
            return sid;
        }
        String token = req.param("token");
        if (token != null && sessions.containsKey(token)) {
            return token;
        }
        return null;
    }

    /** The mobile's salt code, made the first time it is asked for. */
    public synchronized String saltFor(String mobile) {
        return salts.computeIfAbsent(mobile, m -> randomHex(4));
    }

    public synchronized Map<String, String> salts() {
        return salts;
    }

    // ---- codes ----

    public synchronized SmsCode sendSms(String mobile, String buzType) {
        SmsCode c = new SmsCode();
        c.mobile = mobile;
        c.buz_type = buzType;
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, c);
        smsLog.add(c);
        return c;
    }

    /** The last SMS code sent to each mobile. */
    public synchronized Map<String, SmsCode> smsCodes() {
        return smsCodes;
    }

    public synchronized List<SmsCode> smsLog() {
        return smsLog;
    }

    /** True, and the code is used up, when it is the last code sent to the mobile. */
    public synchronized boolean useSms(String mobile, String code) {
        SmsCode c = smsCodes.get(mobile);
        if (c == null || code == null || !c.code.equals(code.trim())) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    public synchronized Map<String, String> captchas() {
        return captchas;
    }

    // ---- devices, files, feedback, log ----

    public synchronized Map<String, Device> devices() {
        return devices;
    }

    public synchronized Map<String, StoredFile> files() {
        return files;
    }

    public synchronized String nextFileId() {
        return String.valueOf(nextFileId++);
    }

    public synchronized List<Map<String, String>> feedback() {
        return feedback;
    }

    public synchronized List<VideoComment> videoComments() {
        return videoComments;
    }

    public synchronized String nextVideoCommentId() {
        return "vc" + nextVideoCommentId++;
    }

    /** How many comments the video has. */
    public synchronized int videoCommentCount(String videoId) {
        int n = 0;
        for (VideoComment c : videoComments) {
            if (c.videoId.equals(videoId)) {
                n++;
            }
        }
        return n;
    }

    /** "METHOD scheme://host:port/path [params]" of every request served, oldest first. */
    public synchronized List<String> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    synchronized void log(String line) {
        requests.add(line);
    }

    // ---- helpers ----

    /** The app's password rule (AppUtils.sign): lowercase hex md5 of prefix + fixed salt + suffix. */
    public static String sign(String prefix, String suffix) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest((prefix + "SIGN_SALT_PLACEHOLDER" + suffix).getBytes("ascii"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    private static String inviteCodeFor(String userId) {
        return "E" + userId;
    }
}
