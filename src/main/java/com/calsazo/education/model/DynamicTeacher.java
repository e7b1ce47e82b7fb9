/*
 * Holds a teacher's profile for a dynamic entry: ids, avatar, nickname, gender, course year, star
 * rating, grades, subjects, follow flag and message count, all private behind accessors. star and
 * messageNum are ints that default to 0; the rest are Strings that stay null until set.
 */
package com.calsazo.education.model;

public class DynamicTeacher {
    private String id;
    /**
     * Kept apart from id; both are strings and neither setter checks the other.
     */
    private String teacherId;
    private String avatarUrl;
    private String nickname;
    private String gender;
    private String courseYear;
    /**
     * No range check here: setStar stores any int, negatives included.
     */
    private int star;
    private String grades;
    private String subjects;
    /**
     * A String rather than a boolean, so a caller must compare its text to tell followed from not
     * followed.
     */
    private String isFollowed;
    private int messageNum;

    public String getId() {
        return id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getCourseYear() {
        return courseYear;
    }

    public int getStar() {
        return star;
    }

    public String getGrades() {
        return grades;
    }

    public String getSubjects() {
        return subjects;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCourseYear(String courseYear) {
        this.courseYear = courseYear;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }
}
