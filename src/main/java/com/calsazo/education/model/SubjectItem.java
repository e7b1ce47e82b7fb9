/*
 * Pairs a subject id with a name. The no-argument constructor leaves both fields null.
 */
package com.calsazo.education.model;

public class SubjectItem {
    public String subjectId;
    public String name;

    public SubjectItem() {
    }

    public SubjectItem(String subjectId, String name) {
        this.subjectId = subjectId;
        this.name = name;
    }
}
