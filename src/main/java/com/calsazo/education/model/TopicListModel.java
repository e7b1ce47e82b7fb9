/*
 * Holds a status, a message and an isRefresh flag. The result keeps topics and replies in separate
 * lists of PostItem.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class TopicListModel {
    public int status;
    public String msg;
    public boolean isRefresh;
    public TopicList result;

    public static class TopicList {
        public ArrayList<PostItem> topics;
        public ArrayList<PostItem> replies;
    }
}
