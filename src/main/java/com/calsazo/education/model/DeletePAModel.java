/*
 * Reply holder pairing an integer status with an imageId string.
 */
package com.calsazo.education.model;

public class DeletePAModel {
    public int status;
    public String imageId;
}
