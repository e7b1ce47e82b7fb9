/*
 * Opens the detail screen for a priced row's item when the row body is tapped, whether or not it
 * is bought. The adapter's context must be an Activity for the cast.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookItem;

final class SubjectItemClickListener implements android.view.View.OnClickListener {
    final SubjectBookAdapter adapter;
    final BdExerciseBookItem item;

    SubjectItemClickListener(final SubjectBookAdapter pAdapter, final BdExerciseBookItem pItem) {
        this.adapter = pAdapter;
        this.item = pItem;
    }

    @Override
    public void onClick(View v) {
        ExerciseBookDetailActivity.start((Activity) this.adapter.context, item.id);
    }
}
