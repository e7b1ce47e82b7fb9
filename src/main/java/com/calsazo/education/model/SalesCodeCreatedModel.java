/*
 * Holds only an int status and a message string.
 */
package com.calsazo.education.model;

public class SalesCodeCreatedModel {
    public int status;
    public String msg;
}
