/*
 * Holds one question's fields. Unlike Problem, hasAudio, isPay and hasNewAudio are booleans here
 * and id is a long.
 */
package com.calsazo.education.model;

public class QuestionModel {
    public long id;
    public String image_id;
    public String image_path;
    public long create_time;
    public long update_time;
    public int search_type;
    public int audioType;
    public boolean hasAudio;
    public boolean isPay;
    public boolean hasNewAudio;
    public String newAudioQuestionId;
    public String from;
}
