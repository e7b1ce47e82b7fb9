/*
 * Holds a student's profile shown in a dynamic entry: id, avatar url, login name, gender, grade,
 * school, friend flag and two counts, all private Strings behind getters and setters. Because
 * gender, isFriend and both counts are strings, comparisons or arithmetic need parsing by the
 * caller, and any value stays null until its setter runs.
 */
package com.calsazo.education.model;

public class DynamicStudent {
    private String id;
    private String profileImageUrl;
    private String loginName;
    private String gender;
    private String eduGrade;
    private String eduSchool;
    private String isFriend;
    /**
     * Counts arrive as text; Integer.parseInt throws on a null or empty value, so a caller must
     * handle those before parsing.
     */
    private String friendCount;
    private String supportCount;

    public String getId() {
        return id;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getGender() {
        return gender;
    }

    public String getEduGrade() {
        return eduGrade;
    }

    public String getEduSchool() {
        return eduSchool;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEduGrade(String eduGrade) {
        this.eduGrade = eduGrade;
    }

    public void setEduSchool(String eduSchool) {
        this.eduSchool = eduSchool;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }
}
