/*
 * Wraps a summary that holds a list of messages plus separate message and replyer counts.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class TeacherMessageModel {
    public MessageSummary result;

    public static class MessageSummary {
        public ArrayList<TeacherMessageListItem> messages;
        public int countMessage;
        public int countReplyer;
    }
}
