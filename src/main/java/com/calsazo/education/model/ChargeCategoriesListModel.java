package com.calsazo.education.model;

public class ChargeCategoriesListModel {
    public int status;
    public String msg;
}
