/*
 * Plain reply holder with an integer status and a message.
 */
package com.calsazo.education.model;

public class BuyModel {
    public int status;
    public String msg;
}
