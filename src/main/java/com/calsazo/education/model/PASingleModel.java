/*
 * Holds one QuestionResult together with a status, a message and a notifySound flag.
 */
package com.calsazo.education.model;

public class PASingleModel {
    public int status;
    public String msg;
    public QuestionResult result;
    public boolean notifySound;
}
