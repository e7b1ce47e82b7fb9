/*
 * Holds up to four payload objects for one dynamic entry: a teacher, a student, an audio set and a
 * post. Each starts null and is set only through its own setter, so a reader must null-check
 * whichever payload it reads.
 */
package com.calsazo.education.model;

public class DynamicData {
    private DynamicTeacher dynamicTeacher;
    private DynamicStudent dynamicStudent;
    private AudioSet audioSet;
    private DynamicPost dynamicPost;

    public DynamicTeacher getDynamicTeacher() {
        return dynamicTeacher;
    }

    public DynamicStudent getDynamicStudent() {
        return dynamicStudent;
    }

    public AudioSet getAudioSet() {
        return audioSet;
    }

    public DynamicPost getDynamicPost() {
        return dynamicPost;
    }

    public void setDynamicTeacher(DynamicTeacher dynamicTeacher) {
        this.dynamicTeacher = dynamicTeacher;
    }

    public void setDynamicStudent(DynamicStudent dynamicStudent) {
        this.dynamicStudent = dynamicStudent;
    }

    public void setAudioSet(AudioSet audioSet) {
        this.audioSet = audioSet;
    }

    public void setDynamicPost(DynamicPost dynamicPost) {
        this.dynamicPost = dynamicPost;
    }
}
