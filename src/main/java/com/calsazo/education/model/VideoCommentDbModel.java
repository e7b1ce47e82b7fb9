/*
 * One video comment as a row: the post's id, text and creation time, its author's id, name, avatar
 * and gender, and the id of the video it belongs to. The nested Columns class names the table's
 * columns and gives the content URI to pass to a ContentResolver. Each column constant has the
 * same text as its field here, except _ID.
 */
package com.calsazo.education.model;

import android.net.Uri;

public class VideoCommentDbModel {
    public String postId;
    public String postContent;
    public long postCreateTime;
    public String userId;
    public String userName;
    public String userAvatar;
    public int userGender;
    public String videoId;

    /** Columns of the {@code videoComment} table and its content URI. */
    public static final class Columns {
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/videoComment");
        public static final String _ID = "_id";
        public static final String POST_ID = "postId";
        public static final String POST_CONTENT = "postContent";
        public static final String POST_CREATE_TIME = "postCreateTime";
        public static final String USER_ID = "userId";
        public static final String USER_NAME = "userName";
        public static final String USER_AVATAR = "userAvatar";
        public static final String USER_GENDER = "userGender";
        public static final String VIDEO_ID = "videoId";
    }
}
