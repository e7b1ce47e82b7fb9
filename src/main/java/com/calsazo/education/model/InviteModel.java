/*
 * Holds a numeric status and a message string, with no logic.
 */
package com.calsazo.education.model;

public class InviteModel {
    public int status;
    public String msg;
}
