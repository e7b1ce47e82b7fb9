/*
 * Holds one image upload's local uuid, original and gray image paths, status, blur value and
 * update time. It also defines the Upload table's URI and column names.
 */
package com.calsazo.education.model;

import android.net.Uri;

public class UploadFiles {
    public String imgLocalUuid;
    public String imgOriginPath;
    public String imgGrayPath;
    public int status;
    public int blurValue;
    public long updateTimestamp;

    /** Columns of the {@code Upload} table and its content URI. */
    public static final class Columns {
        /**
         * The table also has timeStamp, retry and imgId columns with no field in this class. The
         * remaining columns use the same names as the fields.
         */
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/Upload");
        public static final String _ID = "_id";
        public static final String IMG_LOCAL_UUID = "imgLocalUuid";
        public static final String IMG_ORIGIN_PATH = "imgOriginPath";
        public static final String IMG_GRAY_PATH = "imgGrayPath";
        public static final String STATUS = "status";
        public static final String TIME_STAMP = "timeStamp";
        public static final String BLUR_VALUE = "blurValue";
        public static final String RETRY = "retry";
        public static final String UPDATE_TIMESTAMP = "updateTimestamp";
        public static final String IMG_ID = "imgId";
    }
}
