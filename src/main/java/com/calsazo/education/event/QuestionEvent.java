package com.calsazo.education.event;

/** Asks for the audio exercises of a question; answered by an AudioListEvent. */
public class QuestionEvent {
    public String questionId;
}
