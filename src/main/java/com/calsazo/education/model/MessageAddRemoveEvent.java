/*
 * Carries three values, all set by its constructor: a teacher-detail flag, an add-or-remove flag
 * and a teacher id.
 */
package com.calsazo.education.model;

public class MessageAddRemoveEvent {
    public boolean isTeacherDetail;
    public boolean isAdd;
    public String teacherId;

    public MessageAddRemoveEvent(boolean isTeacherDetail, boolean isAdd, String teacherId) {
        this.isTeacherDetail = isTeacherDetail;
        this.isAdd = isAdd;
        this.teacherId = teacherId;
    }
}
