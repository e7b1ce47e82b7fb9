/*
 * Holds the teacher or student behind a dynamic entry; both start null and are set independently,
 * so one, both or neither may be present.
 */
package com.calsazo.education.model;

public class DynamicHost {
    private DynamicTeacher dynamicTeacher;
    private DynamicStudent dynamicStudent;

    public DynamicTeacher getDynamicTeacher() {
        return dynamicTeacher;
    }

    public DynamicStudent getDynamicStudent() {
        return dynamicStudent;
    }

    public void setDynamicTeacher(DynamicTeacher dynamicTeacher) {
        this.dynamicTeacher = dynamicTeacher;
    }

    public void setDynamicStudent(DynamicStudent dynamicStudent) {
        this.dynamicStudent = dynamicStudent;
    }
}
