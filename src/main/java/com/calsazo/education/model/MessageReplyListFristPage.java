/*
 * Works like MessageListFristPage, except that its first page holds a top message and a message
 * list, with no count.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class MessageReplyListFristPage {
    public int status;
    public String msg;
    public boolean isPostMessageInThisActivity;
    public FirstPage result;

    public static class FirstPage {
        public TeacherMessageListItem topMessage;
        public ArrayList<TeacherMessageListItem> messages;
    }
}
