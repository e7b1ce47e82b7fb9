package com.calsazo.education.event;

/** A rating was posted for an audio answer; level 1 good, 2 middle, 3 bad. */
public class CommentPostedEvent {
    public boolean success;
    public int level;
    public String audioId;
}
