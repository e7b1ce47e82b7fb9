/*
 * Holds a tag's int id, parent id and name. It also defines the content URI and columns of the
 * tags table, which additionally stores order, type, url and label.
 */
package com.calsazo.education.model;

import android.net.Uri;

public class TagModel {
    public int _id;
    public int parent_id;
    public String name;

    /** Columns of the {@code tags} table and its content URI. */
    public static final class Columns {
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/tags");
        /**
         * _cid and _id are two separate id columns. Only _id has a matching field, an int.
         */
        public static final String _CID = "_cid";
        public static final String _ID = "_id";
        public static final String TAG_ORDER = "tag_order";
        public static final String PARENT_ID = "parent_id";
        public static final String TYPE = "type";
        public static final String URL = "url";
        public static final String NAME = "name";
        public static final String LABEL = "label";
    }
}
