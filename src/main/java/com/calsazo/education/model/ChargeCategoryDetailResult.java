/*
 * Reply holder with only an integer status and a message string.
 */
package com.calsazo.education.model;

public class ChargeCategoryDetailResult {
    public int status;
    public String msg;
}
