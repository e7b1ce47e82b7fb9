/*
 * Holds only an integer status, with no other fields or logic.
 */
package com.calsazo.education.model;

public class Model {
    public int status;
}
