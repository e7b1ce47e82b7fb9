/*
 * Groups a topic post, a reply post, an Author and a support flag in one item. It also defines the
 * content URI and column names of the postlist table.
 */
package com.calsazo.education.model;

import android.net.Uri;

public class PostItem {
    public Post topic;
    public Post reply;
    public Author author;
    public boolean support;

    /** Columns of the {@code postlist} table and its content URI. */
    public static final class Columns {
        /**
         * The columns do not mirror Post one for one. Columns such as score, grade, subject,
         * outtime and is_accept have no field in Post. Post's title, image_urls, reply_id, tag_id
         * and support_count have no column here. A change to one side therefore does not carry
         * over to the other by name.
         */
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/postlist");
        public static final String _ID = "_id";
        public static final String SCORE = "score";
        public static final String CREATETIME = "createtime";
        public static final String LASTMODIFY = "lastmodify";
        public static final String GRADE = "grade";
        public static final String IMAGE_URL = "image_url";
        public static final String URL = "url";
        public static final String SUBJECT = "subject";
        public static final String CONTENT = "content";
        public static final String BEST_REPLY_USERID = "best_reply_userid";
        public static final String OUTTIME = "outtime";
        public static final String IS_ACCEPT = "is_accept";
        public static final String REPLY_COUNT = "reply_count";
        public static final String REPLY_USER_COUNT = "reply_user_count";
        public static final String TOP_TYPE = "top_type";
        public static final String ISSELF = "isself";
        public static final String AUTHOR_ID = "author_id";
        public static final String AUTHOR_EDU_GRADE = "author_edu_grade";
        public static final String AUTHOR_GENDER = "author_gender";
        public static final String AUTHOR_LOGIN_NAME = "author_login_name";
        public static final String AUTHOR_PROFILE_IMAGE_URL = "author_profile_image_url";
        public static final String TYPE = "type";
    }
}
