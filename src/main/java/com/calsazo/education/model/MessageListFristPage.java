/*
 * Holds a status, a message, a post flag and a first-page result. The nested FirstPage groups a
 * hot message, a message count and a message list.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class MessageListFristPage {
    public int status;
    public String msg;
    public boolean isPostMessageInThisActivity;
    public FirstPage result;

    public static class FirstPage {
        public TeacherMessageListItem hotMessage;
        public int countMessage;
        public ArrayList<TeacherMessageListItem> messages;
    }
}
