/*
 * Pairs a QuestionModel with its answers list and an is_ask flag.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class QuestionResult {
    public QuestionModel question;
    public ArrayList<AnswerModel> answers;
    public boolean is_ask;
}
