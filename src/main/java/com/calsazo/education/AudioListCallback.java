package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.data.AnswerIndexDao;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.HashMap;

/**
 * The explanations of a question arrived (a JSON array of {id, type}): their kinds are kept by id
 * and the exercise books holding them are fetched for the current answer.
 */
final class AudioListCallback implements ApiListener {
    final ResultActivity activity;
    final String questionId;

    AudioListCallback(ResultActivity activity, String questionId) {
        this.activity = activity;
        this.questionId = questionId;
    }

    @Override
    public final void onResult(Object result) {
        JSONArray audios = ((JSONObject) result).optJSONArray("result");
        HashMap<String, AudioTypeInfo> map = new HashMap<String, AudioTypeInfo>();
        for (int i = 0; audios != null && i < audios.length(); i++) {
            AudioTypeInfo info = new AudioTypeInfo();
            info.type = audios.optJSONObject(i).optInt("type", 1);
            map.put(audios.optJSONObject(i).optString("id"), info);
        }
        ResultActivity.loadAudioExercises(activity, 1, questionId, map, AnswerIndexDao.getIndex(activity, activity.problem.imgUuid));
    }

    @Override
    public final void onError(Object error) {
    }
}
