package com.calsazo.education.event;

import com.calsazo.education.model.AudioExerciseModel;

import java.util.ArrayList;

/** The audio exercises of one question, answering a QuestionEvent. */
public class AudioListEvent {
    public ArrayList<AudioExerciseModel.AudioExercise> audioList;
}
