/*
 * Handles the buy button of an unbought exercise-book row. Members are sent to the detail screen;
 * everyone else gets the buy dialog with an ExerciseBookBuyCallback tied to this row.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.BdExerciseBookModel;

final class ExerciseBookBuyListener implements View.OnClickListener {
  final ExerciseBookAdapter adapter;
  final BdExerciseBookModel.ExerciseBookItem item;
  final ExerciseBookViewHolder holder;

  ExerciseBookBuyListener(ExerciseBookAdapter exerciseBookAdapter, BdExerciseBookModel.ExerciseBookItem exerciseBookItem, ExerciseBookViewHolder exerciseBookViewHolder) {
    adapter = exerciseBookAdapter;
    item = exerciseBookItem;
    holder = exerciseBookViewHolder;
  }

  public final void onClick(View view) {
    if (adapter.isMember) {
      // adapter.context is cast to Activity here and below, so the adapter must hold one.
      ExerciseBookDetailActivity.start((Activity) adapter.context, item.id);
    } else {
        int amount = 0;
        // A free book goes to the dialog with amount 0; any other book goes with price divided by
        // 100 as an int.
        if (item.isFree == 1) {
            amount = 0;
        } else {
            amount = item.price / 100;
        }
      AppUtils.showBuyDialog((Activity) adapter.context, item.id, amount, 3,
        new ExerciseBookBuyCallback(this));
    }
  }
}
