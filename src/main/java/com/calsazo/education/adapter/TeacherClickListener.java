/*
 * Opens TeacherDetailActivity for the tapped row's teacher, passing the id under the "teacher_id"
 * extra and the adapter's model.type as the request code. The adapter's context must be an
 * Activity for the cast.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.model.TeacherItem;

final class TeacherClickListener implements View.OnClickListener {

  final TeacherAdapter adapter;
  final TeacherItem teacher;

  TeacherClickListener(final TeacherAdapter adapter, TeacherItem teacher) {
    this.adapter = adapter;
    this.teacher = teacher;
  }

  @Override
  public final void onClick(final View view) {
    Intent intent = new Intent(adapter.context, TeacherDetailActivity.class);
    intent.putExtra("teacher_id", teacher.teacherId);
    ((Activity) adapter.context).startActivityForResult(intent, adapter.model.type);
  }

}
