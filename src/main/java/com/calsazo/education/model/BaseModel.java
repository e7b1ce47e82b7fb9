/*
 * Smallest holder here, with only an integer status and no message or result.
 */
package com.calsazo.education.model;

public class BaseModel {
    public int status;
}
