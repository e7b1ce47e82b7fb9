/*
 * Holds a status, a message and a further page of reply items.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class MessageReplyListNextPage {
    public int status;
    public String msg;
    public ArrayList<TeacherMessageListItem> result;
}
