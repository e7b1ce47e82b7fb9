/*
 * Reply holder pairing an integer status with a topicId string.
 */
package com.calsazo.education.model;

public class DeletePostModel {
    public int status;
    public String topicId;
}
