package com.calsazo.education.model;

public class MySubjectBookModel {
    public int status;
    public String msg;
}
