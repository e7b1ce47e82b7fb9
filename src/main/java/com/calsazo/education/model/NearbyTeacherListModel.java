/*
 * Holds a status and a message, plus a page of TeacherItem data with its own totalNum count.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class NearbyTeacherListModel {
    public int status;
    public String msg;
    public NearbyTeachers result;

    public static class NearbyTeachers {
        public ArrayList<TeacherItem> data;
        public int totalNum;
    }
}
