// Stand-in for the app's backend: the interactive-study conversations between students and teachers.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One conversation per student, teacher and teacher offer (1 audio explanation, 2 whiteboard
 * explanation, 3 course-ware), with its messages (sender 1 teacher / 2 student; type 1 text,
 * 2 image url, 3 voice url) and the student's unread count. Loaded from the seed's "learn_talks".
 * The whiteboard files live in the folder {@link #boardsDir()}: one sub-folder per wbId.
 */
public final class LearnTalkData {

    public static final class Message {
        public String sendMsgUserType;
        public String msgType;
        public String content;
        public long createTime;
    }

    public static final class Talk {
        public String studentId;
        public String teacherId;
        public String teacherOfferType;
        public String teacherOfferId;
        public String teacherOfferDesc = "";
        public String dialogType = "1";
        public String imageId = "";
        public String questionId = "";
        /** For an audio explanation: its file under the boards folder, as "wbId/name". */
        public String audio = "";
        public int unread;
        public List<Message> messages = new ArrayList<>();

        public Message last() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }

        /** The teacher's last message (sendMsgUserType "1"), else the last one. */
        public Message teachersLast() {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if ("1".equals(messages.get(i).sendMsgUserType)) {
                    return messages.get(i);
                }
            }
            return last();
        }
    }

    final List<Talk> talks = new ArrayList<>();
    private long lastTime;

    void clear(JsonObject seed) {
        talks.clear();
        lastTime = 0;
        if (seed.has("learn_talks")) {
            for (JsonElement e : seed.getAsJsonArray("learn_talks")) {
                Talk t = Reply.GSON.fromJson(e, Talk.class);
                for (Message m : t.messages) {
                    lastTime = Math.max(lastTime, m.createTime);
                }
                talks.add(t);
            }
        }
    }

    public List<Talk> talks() {
        return talks;
    }

    /** The conversation, or null. */
    public Talk find(String studentId, String teacherId, String offerType, String offerId) {
        for (Talk t : talks) {
            if (t.studentId.equals(studentId) && t.teacherId.equals(teacherId)
                    && t.teacherOfferType.equals(offerType) && t.teacherOfferId.equals(offerId)) {
                return t;
            }
        }
        return null;
    }

    /** Adds a message stamped now (later than every earlier one); a teacher's counts as unread. */
    public Message add(Talk talk, String sender, String type, String content) {
        Message m = new Message();
        m.sendMsgUserType = sender;
        m.msgType = type;
        m.content = content;
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        m.createTime = lastTime;
        talk.messages.add(m);
        if ("1".equals(sender)) {
            talk.unread++;
        }
        return m;
    }

    /** stubs/server/boards, or the folder named by -Dstub.server.boards. */
    public static File boardsDir() {
        String path = System.getProperty("stub.server.boards");
        return path != null ? new File(path) : new File(System.getProperty("user.dir"), "stubs/server/boards");
    }
}
