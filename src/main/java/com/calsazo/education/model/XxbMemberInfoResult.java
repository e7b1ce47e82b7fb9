package com.calsazo.education.model;

public class XxbMemberInfoResult {
    public int status;
    public String msg;
    public Info result;

    /** vip_type 0: no membership; vip_expire_time in ms. */
    public static class Info {
        public int vip_type;
        public long vip_expire_time;
    }
}
