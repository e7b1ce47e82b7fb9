package com.calsazo.education.event;

/** Whether the list of followed teachers came back empty. */
public class FollowedTeachersEmptyEvent {
    public final boolean empty;

    public FollowedTeachersEmptyEvent(boolean empty) {
        this.empty = empty;
    }
}
