/*
 * A paged response: result holds a VipPage with the total count and one list of VipItem records.
 * Every VipItem field is a String, time and pay included, so any numeric use must parse them
 * first.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class VipHistoryModel {
    public VipPage result;

    public static class VipPage {
        public int totalcount;
        public ArrayList<VipItem> data;
    }

    public static class VipItem {
        public String description;
        public String durationDesc;
        public String feePerHourDesc;
        public String goldType;
        public String payType;
        public String teacherMobile;
        public String salesMobile;
        public String salesName;
        public String teacherName;
        public String time;
        public String pay;
    }
}
