/*
 * One video as a row: id, name, cover photo, URL, description, comment count, time and type. The
 * nested Columns class names the table's columns and gives its content URI.
 */
package com.calsazo.education.model;

import android.net.Uri;

public class VideoDbModel {
    public String videoId;
    public String name;
    public String photo;
    public String url;
    public String description;
    public int commentNum;
    public int time;
    public int type;

    /** Columns of the {@code video} table and its content URI. */
    public static final class Columns {
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/video");
        public static final String _ID = "_id";
        public static final String VIDEO_ID = "videoId";
        /**
         * Several column names differ from the field names (name is stored as videoName,
         * commentNum as videoCommentNum), so map fields to columns through these constants, not by
         * field name.
         */
        public static final String VIDEO_NAME = "videoName";
        public static final String VIDEO_PHOTO = "videoPhoto";
        public static final String VIDEO_URL = "videoUrl";
        public static final String DESCRIPTION = "description";
        public static final String VIDEO_COMMENT_NUM = "videoCommentNum";
        public static final String VIDEO_TIME = "videoTime";
        public static final String TYPE = "type";
    }
}
