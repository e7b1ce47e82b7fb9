/*
 * Holds a status, a message, a TeacherItem list, a type, an isUpdate flag and a nearby teacher
 * count.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class TeacherListModel {
    public int status;
    public String msg;
    public ArrayList<TeacherItem> result;
    public int type;
    public boolean isUpdate;
    public int nearbyTeacherCount;
}
