/*
 * Holds a status code, a message and one TeacherMessageListItem result.
 */
package com.calsazo.education.model;

public class MessageAddModel {
    public int status;
    public String msg;
    public TeacherMessageListItem result;
}
