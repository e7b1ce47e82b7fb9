package com.calsazo.education.model;

public class XxbMemberInfoResult {
    public int status;
    public String msg;
}
