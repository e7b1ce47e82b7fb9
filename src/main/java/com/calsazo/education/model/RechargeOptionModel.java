/*
 * Pairs a String id with a money amount stored as a float, which is subject to float rounding.
 */
package com.calsazo.education.model;

public class RechargeOptionModel {
    public String id;
    public float money;
}
