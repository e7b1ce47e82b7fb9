package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.AnswerModel;
import com.calsazo.education.model.PASingleModel;
import java.util.ArrayList;

/**
 * The photo's answers arrived and were stored (QuestionApi.parseAnswers): the page's result is
 * built from the stored answers; without any, the "no answer" result; on failure the failed one.
 */
final class AnswersCallback implements ApiListener {
    final ResultActivity activity;
    final String imageUuid;

    AnswersCallback(ResultActivity activity, String imageUuid) {
        this.activity = activity;
        this.imageUuid = imageUuid;
    }

    @Override
    public final void onResult(Object result) {
        ArrayList<AnswerModel> answers = ((PASingleModel) result).result.answers;
        if (answers == null || answers.isEmpty()) {
            activity.cachedResponse = activity.getMachineResult();
        } else {
            activity.cachedResponse = activity.buildResult(2);
        }
    }

    @Override
    public final void onError(Object error) {
        activity.cachedResponse = activity.getFailedResult();
    }
}
