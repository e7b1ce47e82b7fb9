/*
 * One request entry: the user's profile in user_info, their friend and support counts in
 * user_count, and the request's id and time in request_detail. Every value, counts and is_friend
 * included, is a String.
 */
package com.calsazo.education.model;

public class WhoAddItem {
    public UserDetail user_info;
    public UserCount user_count;
    public RequestDetail request_detail;

    public static class UserDetail {
        public String user_id;
        public String loginname;
        public String gender;
        public String edu_school;
        public String edu_grade;
        public String profile_image_url;
        public String is_friend;
    }

    public static class UserCount {
        public String friends_count;
        public String supports_count;
    }

    public static class RequestDetail {
        public String request_id;
        public String time;
    }
}
