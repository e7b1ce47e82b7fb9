/*
 * Carries status, map and index from the request to ResultActivity.fillAudioExercises. onResult
 * parses the result's string form with Gson and passes the model on only when both the model and
 * its result are non-null. Errors are dropped without any sign on the page.
 */
package com.calsazo.education;

import com.google.gson.Gson;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.AudioExerciseModel;
import java.util.HashMap;

/**
 * The exercise-book explanations of one answer arrived: they are grouped for the page.
 */
final class AudioExerciseCallback implements ApiListener {
    final ResultActivity activity;
    final int status;
    /**
     * A raw map handed through unchanged; this class never reads it.
     */
    final HashMap map;
    final int index;

    AudioExerciseCallback(ResultActivity activity, int status, HashMap map, int index) {
        this.activity = activity;
        this.status = status;
        this.map = map;
        this.index = index;
    }

    @Override
    public final void onResult(Object result) {
        AudioExerciseModel model = new Gson().fromJson(result.toString(), AudioExerciseModel.class);
        // Gson's fromJson returns null for empty input, hence the model check.
        if (model != null && model.result != null) {
            ResultActivity.fillAudioExercises(activity, status, model, map, index);
        }
    }

    @Override
    public final void onError(Object error) {
    }
}
