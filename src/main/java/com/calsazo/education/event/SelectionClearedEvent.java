package com.calsazo.education.event;

/** The teacher selection became empty, or got its first pick. */
public class SelectionClearedEvent {
    public boolean empty;
}
