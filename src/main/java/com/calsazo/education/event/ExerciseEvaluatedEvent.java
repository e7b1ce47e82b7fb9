package com.calsazo.education.event;

/** An exercise was rated or its rating changed; type 1 good, 2 middle, 3 bad. */
public class ExerciseEvaluatedEvent {
    public String exercisesId;
    public int type;
    public String comment;
}
