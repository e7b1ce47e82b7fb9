package com.calsazo.education;

import android.view.View;

/**
 * The rating counts open the book's comments.
 */
final class EvaluateSummaryClickListener implements View.OnClickListener {

    final ExerciseBookDetailActivity activity;

    EvaluateSummaryClickListener(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean bought = activity.bought || (activity.detailModel != null && activity.detailModel.isPay);
        ExerciseEvaluateDetailActivity.start(activity, activity.itemId, bought);
    }
}
