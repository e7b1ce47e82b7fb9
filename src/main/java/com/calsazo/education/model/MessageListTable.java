/*
 * Defines the content URI and column names of the messagelist table. Every column except _cid has
 * the same name as a field of MessageListModel.MessageListItem.
 */
package com.calsazo.education.model;

import android.net.Uri;

public class MessageListTable {
    /** Columns of the {@code messagelist} table and its content URI. */
    public static final class Columns {
        /**
         * Parsed once, when Columns is first loaded. It shares its authority with the other table
         * URIs in this package and differs from them only in the last path segment.
         */
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/messagelist");
        /**
         * _cid sits beside _ID, so the table has two id columns. Only _ID has a matching field in
         * MessageListItem.
         */
        public static final String _CID = "_cid";
        public static final String _ID = "_id";
        public static final String TAG_ID = "tag_id";
        public static final String REPLY_TEXT = "reply_text";
        public static final String TEXT = "text";
        public static final String IMAGE_URL = "image_url";
        public static final String SCORE = "score";
        public static final String LOGINNAME = "loginname";
        public static final String PROFILE_IMAGE_URL = "profile_image_url";
        public static final String FROM_USER_ID = "from_user_id";
        public static final String CREATETIME = "createtime";
        public static final String TYPE = "type";
        public static final String CONTENTID = "contentid";
        public static final String CONTENTTYPE = "contenttype";
        public static final String STATUS = "status";
    }
}
