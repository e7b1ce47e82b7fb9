/*
 * Holds a string status and a list of ExercisesListMsg results.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class ExerciseListResultModel {
    public String status;
    public ArrayList<ExercisesListMsg> result;
}
