/*
 * Holds one question: its id, subject number, plain and HTML bodies, answer, analysis, tag and an
 * attached AudioModel.
 */
package com.calsazo.education.model;

public class AnswerModel {
    public String question_id;
    public int subject;
    public String question_body;
    public String question_html;
    public String quesiton_answer;
    public String answer_analysis;
    public String question_tag;
    public AudioModel audio;
}
