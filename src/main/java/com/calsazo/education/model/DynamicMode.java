/*
 * Collects DynamicItem entries with a string status and message. The list is created empty with
 * the object and never replaced, so getDynamicList never returns null and hands back the same list
 * that addDataItem appends to.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class DynamicMode {
    private String status;
    private String msg;
    private ArrayList<DynamicItem> dynamicList = new ArrayList<DynamicItem>();

    public DynamicMode(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<DynamicItem> getDynamicList() {
        return dynamicList;
    }

    public void addDataItem(DynamicItem item) {
        dynamicList.add(item);
    }
}
