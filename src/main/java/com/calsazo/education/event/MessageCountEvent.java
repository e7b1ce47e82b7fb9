package com.calsazo.education.event;

/** The number of a teacher's messages. */
public class MessageCountEvent {
    private final int count;

    public MessageCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
