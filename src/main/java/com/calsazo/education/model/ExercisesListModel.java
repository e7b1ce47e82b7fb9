/*
 * Holds string status and message, BdExerciseBookItem results and an integer pageNo.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class ExercisesListModel {
    public String status;
    public String msg;
    public ArrayList<BdExerciseBookItem> result;
    public int pageNo;
}
