/*
 * Wraps a nested result object whose is_login flag reports login state.
 */
package com.calsazo.education.model;

public class IsUserLoginModel {
    public IsLoginResult result;

    public static class IsLoginResult {
        public boolean is_login;
    }
}
