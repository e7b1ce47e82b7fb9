/*
 * Holds a teacher detail: id, setId, description, teacher nickname and a canUpVote flag.
 */
package com.calsazo.education.model;

public class DynamicTeacherDetailMo {
    public String id;
    public String setId;
    public String description;
    public String teacherNickname;
    public boolean canUpVote;
}
