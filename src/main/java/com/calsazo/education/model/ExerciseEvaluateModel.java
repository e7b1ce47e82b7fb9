/*
 * Holds status, message and a page whose data lists EvaluateListItem entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class ExerciseEvaluateModel {
    public int status;
    public String msg;
    public EvaluatePage result;

    public static class EvaluatePage {
        public ArrayList<EvaluateListItem> data;
    }
}
