package com.calsazo.education.model;

import java.util.ArrayList;

public class XxbMemberHistoryModel {
    public int status;
    public String msg;
    public History result;

    public static class History {
        public int totalcount;
        public ArrayList<Item> data;
    }

    /** An order: money in cents, time in ms, status "unpaid", "paid" or "failed". */
    public static class Item {
        public String orderNo;
        public String name;
        public int money;
        public String status;
        public long time;
    }
}
