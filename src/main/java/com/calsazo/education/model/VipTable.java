/*
 * Columns of the viplist table. Their names match the eleven fields of VipHistoryModel.VipItem one
 * for one, so each item maps to one row. Only the nested class has members.
 */
package com.calsazo.education.model;

import android.net.Uri;

public class VipTable {
    /** Columns of the {@code viplist} table and its content URI. */
    public static final class Columns {
        /**
         * The content URI constant is named VIPURL here, not URI as in the other table classes.
         */
        public static final Uri VIPURL = Uri.parse("content://cc.senior.oe.st.edy.provider/viplist");
        public static final String _ID = "_id";
        public static final String DESCRIPTION = "description";
        public static final String DURATION_DESC = "durationDesc";
        public static final String FEE_PER_HOUR_DESC = "feePerHourDesc";
        public static final String GOLD_TYPE = "goldType";
        public static final String PAY_TYPE = "payType";
        public static final String TEACHER_MOBILE = "teacherMobile";
        public static final String SALES_MOBILE = "salesMobile";
        public static final String SALES_NAME = "salesName";
        public static final String TEACHER_NAME = "teacherName";
        public static final String TIME = "time";
        public static final String PAY = "pay";
    }
}
