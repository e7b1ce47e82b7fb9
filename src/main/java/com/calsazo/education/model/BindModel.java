/*
 * Reply holder with status, message and a BindResult that carries one url.
 */
package com.calsazo.education.model;

public class BindModel {
    public int status;
    public String msg;
    public BindResult result;

    public static class BindResult {
        public String url;
    }
}
