package com.calsazo.education;

import com.calsazo.education.adapter.CommentAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.ExerciseListResultModel;

/**
 * The exercises of the book: the list and its count.
 */
final class ExerciseLoadCallback implements ApiListener {

    final ExerciseBookDetailActivity activity;

    ExerciseLoadCallback(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        ExerciseListResultModel model = (ExerciseListResultModel) result;
        activity.exercises = model.result;
        activity.commentAdapter = new CommentAdapter(activity, model.result);
        activity.exercisesList.setAdapter(activity.commentAdapter);
        activity.myCountView.setText("共" + model.result.size() + "题");
    }

    @Override
    public final void onError(Object error) {
        activity.myCountView.setText("共0题");
    }
}
