/*
 * Carries one message count, set through its constructor.
 */
package com.calsazo.education.model;

public class TeacherMessageCountEvent {
    public int messageCount;

    public TeacherMessageCountEvent(int messageCount) {
        this.messageCount = messageCount;
    }
}
