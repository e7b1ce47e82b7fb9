/*
 * Opens the exercise-book detail screen for one item when the compact member row is tapped. The
 * adapter's context is cast to Activity, so it must be one.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookItem;

final class SubjectBookDetailListener implements View.OnClickListener {
  final SubjectBookAdapter adapter;
  final BdExerciseBookItem item;

  SubjectBookDetailListener(SubjectBookAdapter subjectBookAdapter, BdExerciseBookItem bdExerciseBookItem) {
    adapter = subjectBookAdapter;
    item = bdExerciseBookItem;
  }

  public final void onClick(View view) {
    ExerciseBookDetailActivity.start((Activity) adapter.context, item.id);
  }
}
