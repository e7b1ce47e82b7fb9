package com.calsazo.education.model;

public class XxbMemberHistoryModel {
    public int status;
    public String msg;
}
