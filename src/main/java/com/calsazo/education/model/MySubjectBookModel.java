package com.calsazo.education.model;

import java.util.ArrayList;

public class MySubjectBookModel {
    public int status;
    public String msg;
    public Books result;

    /** A page of the books the student bought. */
    public static class Books {
        public ArrayList<BdExerciseBookItem> data;
    }
}
