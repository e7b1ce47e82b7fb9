package com.calsazo.education.event;

/** The teacher list has no visible rows left and is to be loaded again. */
public class TeacherListEmptyEvent {
    public boolean needReload = true;
}
