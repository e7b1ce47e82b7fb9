/*
 * Bean holding an integer class id, a class name and two further integers, classDrawable and
 * titleRes; every field is private, set only through its setter and starts at zero or null.
 */
package com.calsazo.education.model;

public class ClassModel {
    private int classId;
    private String className;
    private int classDrawable;
    private int titleRes;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getClassDrawable() {
        return classDrawable;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassDrawable(int classDrawable) {
        this.classDrawable = classDrawable;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
