/*
 * Holds a list of TeacherItem entries and an isUpdate flag.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class RecommendTeachers {
    public ArrayList<TeacherItem> result;
    public boolean isUpdate;
}
