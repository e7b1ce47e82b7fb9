// Stand-in for the app's backend: the teacher area's state (teachers, books, follows, messages, purchases, comments, balances).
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
 * Kept by {@link State} and loaded from the seed's "teachers", "exercise_books", "teacher_grades",
 * "teacher_messages", "teacher_dynamics" and "wallets" sections. Guard changes with {@code synchronized (state)}.
 */
public final class TeacherState {

    /** A teacher: the fields the app's TeacherItem and TeacherDetailModel read, plus search keys. */
    public static final class Teacher {
        public String teacherId;
        public String name;
        public String nickname;
        public String avatarUrl = "";
        public int gender;
        public int courseYear;
        public int star;
        public String grades;
        public String subjects;
        public List<Integer> gradeIds = new ArrayList<>();
        public List<Integer> subjectIds = new ArrayList<>();
        public String selfDescription = "";
        public boolean isOrgTeacher;
        public String goodEvalRate = "";
        public double latitude;
        public double longitude;
        public int recommendRank;
    }

    /** An exercise book of a teacher; price in cents. */
    public static final class Book {
        public String id;
        public String teacherId;
        public String name;
        public String description = "";
        public int price;
        public int isFree;
        public int sortWeight;
        public List<Integer> gradeIds = new ArrayList<>();
        public List<Integer> subjectIds = new ArrayList<>();
        /** The explanations (audio ids) the book holds. */
        public List<String> audios = new ArrayList<>();
    }

    /** A message on a teacher's board; replyId names the top message of a reply. */
    public static final class Message {
        public String id;
        public String teacherId;
        public String replyId;
        public String userId;
        public String studentName;
        public String teacherName;
        public String content;
        public int floor;
        public long time;
    }

    /** A teacher's dynamic: type 1 a new exercise book (setId), 2 a post with images. */
    public static final class Dynamic {
        public String id;
        public String teacherId;
        public int type;
        public String content = "";
        public String setId;
        public List<String> imageUrls = new ArrayList<>();
        public long time;
        /** The students who up-voted it. */
        public Set<String> upvoters = new LinkedHashSet<>();
    }

    /** A message under a teacher's dynamic: the TeacherMessageListItem fields and its writer. */
    public static final class DynamicMessage {
        public String id;
        public String dynamicId;
        public String userId;
        public String studentName;
        public String content;
        public int floor;
    }

    /** A student's rating of a book: type 1 good, 2 average, 3 bad. */
    public static final class Comment {
        public String _id;
        public String exercisesId;
        public String userId;
        public String userName;
        public int type;
        public String comment;
        public long time;
    }

    final Map<String, Teacher> teachers = new LinkedHashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    final List<Map<String, Object>> grades = new ArrayList<>();
    /** User id to the teacher ids followed, in order. */
    final Map<String, Set<String>> follows = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Dynamic> dynamics = new LinkedHashMap<>();
    final List<DynamicMessage> dynamicMessages = new ArrayList<>();
    /** User id to wallet gold (10 gold = 1 yuan). */
    final Map<String, Integer> gold = new LinkedHashMap<>();
    /** User id to the book and audio ids bought. */
    final Map<String, Set<String>> purchases = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** Course-ware comments: course_ware_id, star, content, user_loginname, create_time. */
    final List<Map<String, String>> courseWareComments = new ArrayList<>();
    /** Explanation requests sent to teachers: questRealId, imageId, teacherId, userId. */
    final List<Map<String, String>> requests = new ArrayList<>();
    int nextId = 1;

    void reset(JsonObject seed) {
        teachers.clear();
        books.clear();
        grades.clear();
        follows.clear();
        messages.clear();
        dynamics.clear();
        dynamicMessages.clear();
        gold.clear();
        purchases.clear();
        comments.clear();
        courseWareComments.clear();
        requests.clear();
        nextId = 1;
        for (JsonElement e : array(seed, "teachers")) {
            Teacher t = Reply.GSON.fromJson(e, Teacher.class);
            teachers.put(t.teacherId, t);
        }
        for (JsonElement e : array(seed, "exercise_books")) {
            Book b = Reply.GSON.fromJson(e, Book.class);
            books.put(b.id, b);
        }
        for (JsonElement e : array(seed, "teacher_grades")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", o.get("id").getAsInt());
            g.put("name", o.get("name").getAsString());
            grades.add(g);
        }
        for (JsonElement e : array(seed, "teacher_messages")) {
            Message m = Reply.GSON.fromJson(e, Message.class);
            m.id = "m" + nextId++;
            messages.add(m);
        }
        for (JsonElement e : array(seed, "teacher_dynamics")) {
            Dynamic d = Reply.GSON.fromJson(e, Dynamic.class);
            dynamics.put(d.id, d);
        }
        if (seed.has("wallets")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wallets").entrySet()) {
                gold.put(e.getKey(), e.getValue().getAsInt());
            }
        }
    }

    private static JsonArray array(JsonObject seed, String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    public Map<String, Teacher> teachers() {
        return teachers;
    }

    public Map<String, Book> books() {
        return books;
    }

    public Set<String> follows(String userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public List<Message> messages() {
        return messages;
    }

    public Map<String, Dynamic> dynamics() {
        return dynamics;
    }

    public List<DynamicMessage> dynamicMessages() {
        return dynamicMessages;
    }

    public int gold(String userId) {
        Integer g = gold.get(userId);
        return g == null ? 0 : g;
    }

    public void setGold(String userId, int value) {
        gold.put(userId, value);
    }

    public Set<String> purchases(String userId) {
        return purchases.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public List<Comment> comments() {
        return comments;
    }

    public List<Map<String, String>> courseWareComments() {
        return courseWareComments;
    }

    public List<Map<String, String>> requests() {
        return requests;
    }

    String nextId(String prefix) {
        return prefix + nextId++;
    }
}
