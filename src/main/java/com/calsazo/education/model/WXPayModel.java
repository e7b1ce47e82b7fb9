/*
 * A pay response: status, message, and the PayModel.OrderInfo in result.
 */
package com.calsazo.education.model;

public class WXPayModel {
    public int status;
    public String msg;
    public PayModel.OrderInfo result;
}
