/*
 * Response shape: a status code, a message, and the UserInfo in result.
 */
package com.calsazo.education.model;

public class UserInfoModel {
    public int status;
    public String msg;
    public UserInfo result;
}
