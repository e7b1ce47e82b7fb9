package com.calsazo.education.model;

import android.net.Uri;

public class Answer {
    public String imgUuid;
    public String questionId;
    public String questionAnswer;
    public String quesitonAnalysis;
    public String questionBody;
    public String questionHtml;
    public String questionTags;
    public double questionScore;
    public int questionIndex;
    public int kind;
    public long updateTimestamp;
    public String audio_id;
    public int audio_gold;
    public int audio_duration;
    public String audio_url;
    public int audio_status;
    public int audio_has_comment;

    /** Columns of the {@code answer} table and its content URI. */
    public static final class Columns {
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/answer");
        public static final String IMAGE_ID = "image_id";
        public static final String QUESTION_ID = "questionId";
        public static final String QUESTION_ANSWER = "questionAnswer";
        public static final String QUESTION_ANALYSIS = "questionAnalysis";
        public static final String QUESTION_BODY = "questionBody";
        public static final String QUESTION_HTML = "questionHtml";
        public static final String QUESTION_TAGS = "questionTags";
        public static final String QUESTION_SCORE = "question_score";
        public static final String QUESTION_INDEX = "question_index";
        public static final String KIND = "kind";
        public static final String UPDATE_TIMESTAMP = "update_timestamp";
        public static final String ID = "id";
        public static final String AUDIO_GOLD = "audio_gold";
        public static final String AUDIO_DURATION = "audio_duration";
        public static final String AUDIO_URL = "audio_url";
        public static final String AUDIO_STATUS = "audio_status";
        public static final String AUDIO_HAS_COMMENT = "audio_has_comment";
    }
}
