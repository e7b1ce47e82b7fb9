/*
 * Wraps a nested result object that holds one token string.
 */
package com.calsazo.education.model;

public class LoginModel {
    public LoginResult result;

    public static class LoginResult {
        public String token;
    }
}
