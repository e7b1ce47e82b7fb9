/*
 * Holds an int status and a list of Item entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class TeacherGrade {
    public int status;
    public ArrayList<Item> result;
}
