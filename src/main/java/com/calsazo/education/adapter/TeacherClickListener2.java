/*
 * Opens the teacher detail screen for the tapped avatar's item and passes its teacherId as the
 * teacher_id extra.
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.model.BdExerciseBookModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

final class TeacherClickListener2 implements View.OnClickListener {
  final ExerciseBookAdapter adapter;
  final BdExerciseBookModel.ExerciseBookItem item;

  TeacherClickListener2(ExerciseBookAdapter exerciseBookAdapter, BdExerciseBookModel.ExerciseBookItem exerciseBookItem) {
    adapter = exerciseBookAdapter;
    item = exerciseBookItem;
  }

  public final void onClick(View view) {
    // Without a login, this calls ToastUtil.startLogin and returns without opening the teacher
    // screen.
    if (!AppPrefs.isLoggedIn(adapter.context)) {
      ToastUtil.startLogin(adapter.context, false, -1);
      return;
    }
    // The intent is built on each click, so it carries the item bound when that row was last
    // drawn.
    final Intent intent = new Intent(adapter.context,TeacherDetailActivity.class);
    intent.putExtra("teacher_id", item.teacherId);
    adapter.context.startActivity(intent);
  }
}
