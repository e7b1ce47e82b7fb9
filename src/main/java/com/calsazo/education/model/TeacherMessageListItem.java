/*
 * Holds one message: its id, type, floor number, teacher and student names, and emoji content.
 */
package com.calsazo.education.model;

public class TeacherMessageListItem {
    public String id;
    public int type;
    public int floor;
    public String teacherId;
    public String teacherName;
    public String studentName;
    public String emojiContent;
}
