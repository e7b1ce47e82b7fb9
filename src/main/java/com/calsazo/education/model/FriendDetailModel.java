/*
 * Holds a friend's detail under result: profile fields, counts kept as strings, and the last topic
 * as a Post.
 */
package com.calsazo.education.model;

public class FriendDetailModel {
    public FriendDetail result;

    public static class FriendDetail {
        public String topicCount;
        public Post lastTopic;
        public String followCount;
        public String exerciseCount;
        public String user_id;
        public String loginname;
        public String gender;
        public String profile_image_url;
        public String edu_school;
        public String edu_grade;
        public String friends_count;
        public String supports_count;
    }
}
