/*
 * Holds a status, a message, a post id and an int isSupport value.
 */
package com.calsazo.education.model;

public class UpModel {
    public int status;
    public String msg;
    public String post_id;
    public int isSupport;
}
