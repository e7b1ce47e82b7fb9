package com.calsazo.education.event;

/** The user followed or unfollowed a teacher. */
public class FollowChangedEvent {
    public String teacherId;
    public boolean followed;
}
