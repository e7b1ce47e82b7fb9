/*
 * Holds an integer status and a list of TeacherMessageListItem results.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class DynamicTeacherMessageArrMo {
    public int status;
    public ArrayList<TeacherMessageListItem> result;
}
