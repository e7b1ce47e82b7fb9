/*
 * Holds a status, a message and a list of questions, each reduced to one description string.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class MyQuestionListModel {
    public int status;
    public String msg;
    public ArrayList<MyQuestionModel> result;

    public static class MyQuestionModel {
        public String description;
    }
}
