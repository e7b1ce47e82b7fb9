package com.calsazo.education.model;

public class TotalFollowedTeacherModel {
    public String status;
    public Total result;

    /** How many teachers the user follows. */
    public static class Total {
        public int total;
    }
}
