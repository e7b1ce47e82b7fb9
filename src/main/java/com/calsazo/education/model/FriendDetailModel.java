package com.calsazo.education.model;

public class FriendDetailModel {
    public FriendDetail result;

    public static class FriendDetail {
        public String topicCount;
        public Post lastTopic;
    }
}
