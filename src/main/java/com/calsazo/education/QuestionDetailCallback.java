package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import org.json.JSONObject;

/**
 * An exercise-book question's detail arrived: it is what the page shows.
 */
final class QuestionDetailCallback implements ApiListener {
    final ResultActivity activity;

    QuestionDetailCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        activity.resultJson = (JSONObject) result;
    }

    @Override
    public final void onError(Object error) {
        activity.resultJson = null;
    }
}
