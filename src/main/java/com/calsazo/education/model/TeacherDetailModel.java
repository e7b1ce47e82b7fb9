/*
 * Holds one teacher's details. isOrgTeacher, isFollowed, gender and courseYear are Strings here,
 * while TeacherItem stores the same names as booleans or ints.
 */
package com.calsazo.education.model;

public class TeacherDetailModel {
    public String nickname;
    public String name;
    public String courseYear;
    public String subjects;
    public String grades;
    public String selfDescription;
    public int star;
    public String gender;
    public String avatarUrl;
    public int audioSetNum;
    public String isOrgTeacher;
    public String isFollowed;
}
