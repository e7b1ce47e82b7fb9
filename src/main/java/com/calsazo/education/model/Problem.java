/*
 * Holds one question record and passes it between Android components as a Parcelable. It also
 * defines the problem table's URI and column names. A Parcel carries no field names, so the Parcel
 * constructor and writeToParcel must handle all seventeen fields in the same order and with the
 * same types. CREATOR is the entry point Android uses to rebuild instances from a Parcel.
 */
package com.calsazo.education.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Problem implements Parcelable {
    public String user_name;
    public String imgUuid;
    public String id;
    public String img_url;
    public String imgPath;
    public String content;
    public int kind;
    public String regResult;
    public String from;
    public long timeStamp;
    public int status;
    public int statusCode;
    public int hasAudio;
    public int isPay;
    public int hasNewAudio;
    public String newAudioQuestionId;
    public int audioType;

    /**
     * Leaves every String null and every number zero.
     */
    public Problem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. For example, timeStamp is the
     * tenth value and uses readLong because it was written with writeLong. Reading it as an int
     * would shift every later read. A field added to the class must be added at the same position
     * in both methods.
     */
    protected Problem(Parcel in) {
        user_name = in.readString();
        imgUuid = in.readString();
        id = in.readString();
        img_url = in.readString();
        imgPath = in.readString();
        content = in.readString();
        kind = in.readInt();
        regResult = in.readString();
        from = in.readString();
        timeStamp = in.readLong();
        status = in.readInt();
        statusCode = in.readInt();
        hasAudio = in.readInt();
        isPay = in.readInt();
        hasNewAudio = in.readInt();
        newAudioQuestionId = in.readString();
        audioType = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors. That is accurate here because only
        // strings, ints and one long are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_name);
        dest.writeString(imgUuid);
        dest.writeString(id);
        dest.writeString(img_url);
        dest.writeString(imgPath);
        dest.writeString(content);
        dest.writeInt(kind);
        dest.writeString(regResult);
        dest.writeString(from);
        dest.writeLong(timeStamp);
        dest.writeInt(status);
        dest.writeInt(statusCode);
        dest.writeInt(hasAudio);
        dest.writeInt(isPay);
        dest.writeInt(hasNewAudio);
        dest.writeString(newAudioQuestionId);
        dest.writeInt(audioType);
    }

    /**
     * Android looks up this public static field named CREATOR to unmarshal Problem objects.
     * newArray only allocates a typed array filled with nulls.
     */
    public static final Creator<Problem> CREATOR = new Creator<Problem>() {
        @Override
        public Problem createFromParcel(Parcel in) {
            return new Problem(in);
        }

        @Override
        public Problem[] newArray(int size) {
            return new Problem[size];
        }
    };

    /** Columns of the {@code problem} table and its content URI. */
    public static final class Columns {
        /**
         * The columns include qid and is_selected, which have no field here. They also use
         * image_uuid, image_url, image_path and question_from where the fields are named imgUuid,
         * img_url, imgPath and from, so the names cannot be derived from one another.
         */
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/problem");
        public static final String _ID = "_id";
        public static final String USER_NAME = "user_name";
        public static final String IMAGE_UUID = "image_uuid";
        public static final String QID = "qid";
        public static final String ID = "id";
        public static final String IMAGE_URL = "image_url";
        public static final String IMAGE_PATH = "image_path";
        public static final String CONTENT = "content";
        public static final String KIND = "kind";
        public static final String REG_RESULT = "regResult";
        public static final String QUESTION_FROM = "question_from";
        public static final String TIME_STAMP = "timeStamp";
        public static final String STATUS = "status";
        public static final String STATUS_CODE = "statusCode";
        public static final String HAS_AUDIO = "hasAudio";
        public static final String IS_PAY = "isPay";
        public static final String HAS_NEW_AUDIO = "hasNewAudio";
        public static final String NEW_AUDIO_QUESTION_ID = "newAudioQuestionId";
        public static final String IS_SELECTED = "is_selected";
        public static final String AUDIO_TYPE = "audioType";
    }
}
