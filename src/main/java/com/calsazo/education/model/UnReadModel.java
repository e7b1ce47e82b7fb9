package com.calsazo.education.model;

import android.net.Uri;

public class UnReadModel {
    /** Columns of the {@code unread} table and its content URI. */
    public static final class Columns {
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/unread");
        public static final String _ID = "_id";
        public static final String IMAGE_ID = "image_id";
        public static final String CACHE_INDEX = "cache_index";
    }
}
