/*
 * Holds a teacher's id, name and image URL as strings.
 */
package com.calsazo.education.model;

public class Teacher {
    public String teacherId;
    public String teacherName;
    public String teacherImgUrl;
}
