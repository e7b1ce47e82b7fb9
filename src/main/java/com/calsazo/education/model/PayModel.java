/*
 * Holds a status, a message, a payResult string and an OrderInfo with an order number and arg.
 */
package com.calsazo.education.model;

public class PayModel {
    public int status;
    public String msg;
    public OrderInfo result;
    public String payResult;

    public static class OrderInfo {
        public String orderNo;
        public String arg;
    }
}
