/*
 * Holds only an integer status, with no other fields.
 */
package com.calsazo.education.model;

public class TopicClassModel {
    public int status;
}
