/*
 * Holds a student's name and image URL as two public strings.
 */
package com.calsazo.education.model;

public class Student {
    public String studentName;
    public String studentImgUrl;
}
