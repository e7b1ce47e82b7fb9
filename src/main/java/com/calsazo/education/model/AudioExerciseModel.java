/*
 * Groups AudioExercise entries into lists keyed by string; each entry carries an index, a type and
 * a comment count.
 */
package com.calsazo.education.model;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioExerciseModel {
    public HashMap<String, ArrayList<AudioExercise>> result;

    public static class AudioExercise {
        public int auidio_index;
        public int type;
        public int comment_count;
    }
}
