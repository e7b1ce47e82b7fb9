/*
 * Reply holder with an integer status and a message string.
 */
package com.calsazo.education.model;

public class CreatePostModel {
    public int status;
    public String msg;
}
