// Stand-in for the app's backend: the photographed questions (what each uploaded photo was
// recognised as) and the pushes sent about them.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Held by {@link State} as {@code questions} and cleared with it; guarded by the State's lock.
 * The question bank is the seed's "questions": each entry names the SHA-1 of the gray image the app
 * sends for a photo of that question ("image_sha1") and its "answers" (the app's AnswerModel fields);
 * an entry with an "owner" is also a question that user asked before ("image_id", "image_path",
 * "create_time"), answered.
 */
public final class QuestionData {

    /** Search type of a photo the bank knows. */
    public static final int FOUND = 200;
    /** Search type of a photo the bank does not know. */
    public static final int NOT_FOUND = 400;

    /** One uploaded photo: the public fields are the app's QuestionModel fields. */
    public static final class Question {
        public long id;
        public String image_id;
        public String image_path;
        public long create_time;
        public long update_time;
        public int search_type;
        public String from = "";
        /** A user id, or "token:" and the http token of a guest. */
        public transient String owner;
        public transient String devId;
        public transient JsonArray answers = new JsonArray();
    }

    /** By image id, in upload order. */
    public final Map<String, Question> byImageId = new LinkedHashMap<>();
    /** "jid body" of every push sent, oldest first. */
    public final List<String> pushes = new ArrayList<>();
    private final Map<String, JsonArray> bank = new LinkedHashMap<>();
    long nextId = 1;

    void clear(JsonObject seed) {
        byImageId.clear();
        pushes.clear();
        bank.clear();
        nextId = 1;
        JsonArray entries = seed.has("questions") ? seed.getAsJsonArray("questions") : new JsonArray();
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("image_sha1")) {
                bank.put(o.get("image_sha1").getAsString(), o.getAsJsonArray("answers"));
            }
            if (o.has("owner")) {   // a question the user asked before, answered
                Question q = new Question();
                q.id = nextId++;
                q.image_id = o.get("image_id").getAsString();
                q.image_path = o.get("image_path").getAsString();
                q.create_time = o.get("create_time").getAsLong();
                q.update_time = q.create_time;
                q.search_type = FOUND;
                q.owner = o.get("owner").getAsString();
                q.answers = o.getAsJsonArray("answers");
                byImageId.put(q.image_id, q);
            }
        }
    }

    /** The bank's answers for a gray image's SHA-1, or null. */
    public JsonArray answersFor(String sha1) {
        return bank.get(sha1);
    }
}
