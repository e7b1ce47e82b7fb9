package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

/**
 * An exercise of a book not yet bought offers the purchase, like the buy button.
 */
final class ExerciseItemClickListener implements AdapterView.OnItemClickListener {

    final ExerciseBookDetailActivity activity;

    ExerciseItemClickListener(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.detailModel != null && !activity.detailModel.isPay && !activity.bought) {
            activity.buyButton.performClick();
        }
    }
}
