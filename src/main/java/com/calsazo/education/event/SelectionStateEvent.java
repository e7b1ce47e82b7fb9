package com.calsazo.education.event;

/** The selected teachers were submitted; empty when there were none. */
public class SelectionStateEvent {
    public boolean empty;
}
