/*
 * Holds a status and a list of MessageListItem rows. Every row field is a String, so values such
 * as score and createtime stay text and must be parsed before numeric use.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class MessageListModel {
    public int status;
    public ArrayList<MessageListItem> messages;

    /**
     * Field names equal the MessageListTable column names, apart from _cid, which has no field
     * here.
     */
    public static class MessageListItem {
        public String _id;
        public String tag_id;
        public String reply_text;
        public String text;
        public String image_url;
        public String score;
        public String loginname;
        public String profile_image_url;
        public String from_user_id;
        public String createtime;
        public String type;
        public String contentid;
        public String contenttype;
        public String status;
    }
}
