/*
 * Opens DynamicTeacherListActivity for the row's teacher id when the right-hand area of a
 * MyTeacherViewHolder row is tapped. It keeps the holder only to reach the adapter's context.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.DynamicTeacherListActivity;
import com.calsazo.education.model.TeacherItem;

final class NewsClickListener implements View.OnClickListener {

  final MyTeacherViewHolder holder;
  final TeacherItem teacher;

  NewsClickListener(MyTeacherViewHolder holder, TeacherItem teacher) {
    this.holder = holder;
    this.teacher = teacher;
  }

  @Override
  public final void onClick(final View view) {
    DynamicTeacherListActivity.start(holder.owner.context, teacher.teacherId);
  }

}
