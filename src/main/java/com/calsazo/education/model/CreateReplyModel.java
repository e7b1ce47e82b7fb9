/*
 * Reply holder carrying only an integer status and a message.
 */
package com.calsazo.education.model;

public class CreateReplyModel {
    public int status;
    public String msg;
}
