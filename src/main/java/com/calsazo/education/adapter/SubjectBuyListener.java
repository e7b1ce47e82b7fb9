/*
 * Handles the buy button on a priced subject-book row. Members open the detail screen; everyone
 * else gets the buy dialog with a SubjectBuyCallback bound to this row.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.BdExerciseBookItem;

final class SubjectBuyListener implements View.OnClickListener {
  final SubjectBookAdapter adapter;
  final BdExerciseBookItem item;
  final SubjectViewHolder holder;

  SubjectBuyListener(SubjectBookAdapter subjectBookAdapter, BdExerciseBookItem bdExerciseBookItem, SubjectViewHolder subjectViewHolder) {
    adapter = subjectBookAdapter;
    item = bdExerciseBookItem;
    holder = subjectViewHolder;
  }

  public final void onClick(View view) {
    if (adapter.isMember) {
      ExerciseBookDetailActivity.start((Activity) adapter.context, item.id);
    } else {
        int amount = 0;
        // A free book goes to the dialog with amount 0. Any other book goes with price divided by
        // 100 as an int, so 1250 becomes 12.
        if (item.isFree == 1) {
            amount = 0;
        } else {
            amount = item.price / 100;
        }
        AppUtils.showBuyDialog((Activity) adapter.context, item.id, amount, 3,
        new SubjectBuyCallback(this));
    }
  }
}
