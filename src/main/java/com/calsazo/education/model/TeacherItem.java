/*
 * Holds one teacher list entry, with distance as a double and goodEvalRate kept as a String.
 * gender and courseYear are ints here but Strings in TeacherDetailModel.
 */
package com.calsazo.education.model;

public class TeacherItem {
    public String teacherId;
    public String name;
    public String nickname;
    public String avatarUrl;
    public int gender;
    public int courseYear;
    public int star;
    public String grades;
    public String subjects;
    public boolean isOrgTeacher;
    public boolean isFollowed;
    public boolean hasAsk;
    public boolean isFree;
    public int messageNum;
    public int audioSetNum;
    public String goodEvalRate;
    public double distance;
}
