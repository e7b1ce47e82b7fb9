package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.util.ToastUtil;

/**
 * The book's detail: title and introduction, price or my rating, and the buy button.
 */
final class DetailLoadCallback implements ApiListener {

    final ExerciseBookDetailActivity activity;

    DetailLoadCallback(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        ExerciseBookDetailModel model = (ExerciseBookDetailModel) result;
        if (model.result == null || model.result.exercises == null) {
            return;
        }
        activity.detailModel = model.result;
        ExerciseBookDetailActivity.showExerciseDetail(activity, model.result.exercises);
        ExerciseBookDetailActivity.showCommentInfo(activity, model.result);
        ExerciseBookDetailActivity.enableBuyButton(activity, model.result);
    }

    @Override
    public final void onError(Object error) {
        if (error instanceof String) {
            ToastUtil.show(activity, (String) error);
        }
    }
}
