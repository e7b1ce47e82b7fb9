/*
 * Receives the selected answer's explanation list from the page. It maps each explanation id to
 * its kind, defaulting to type 1. It then loads the stored answer for the current picture and
 * selected index. It passes the question id and the map to the activity's exercise-book loader.
 */
package com.calsazo.education;

import com.calsazo.education.data.AnswerStore;
import com.calsazo.education.model.Answer;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.HashMap;

/**
 * The page lists the selected answer's explanations ([{id, type}]): their kinds are kept and the
 * exercise books holding them are fetched.
 */
final class ShowAudioResultRunnable implements Runnable {
    final ResultActivity activity;
    final JSONArray audios;
    final int selectedIndex;

    ShowAudioResultRunnable(ResultActivity activity, JSONArray audios, int selectedIndex) {
        this.activity = activity;
        this.audios = audios;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void run() {
        HashMap<String, AudioTypeInfo> map = new HashMap<String, AudioTypeInfo>();
        // Entries that are not JSON objects are skipped. An entry without "id" is keyed by the
        // empty string. A repeated id keeps the last entry's type.
        for (int i = 0; i < audios.length(); i++) {
            JSONObject audio = audios.optJSONObject(i);
            if (audio != null) {
                AudioTypeInfo info = new AudioTypeInfo();
                info.type = audio.optInt("type", 1);
                map.put(audio.optString("id"), info);
            }
        }
        Answer answer = AnswerStore.loadAnswer(activity, activity.problem.imgUuid, selectedIndex);
        // If no answer is stored for this picture and index, nothing is fetched.
        if (answer != null) {
            ResultActivity.loadAudioExercises(activity, 1, answer.questionId, map, selectedIndex);
        }
    }
}
