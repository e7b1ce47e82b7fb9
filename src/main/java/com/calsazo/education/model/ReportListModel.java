package com.calsazo.education.model;

import java.util.ArrayList;

public class ReportListModel {
    public int status;
    public String msg;
    public ArrayList<ReportType> result;

    /** One reason a topic can be reported for. */
    public static class ReportType {
        public int type;
        public String name;
    }
}
