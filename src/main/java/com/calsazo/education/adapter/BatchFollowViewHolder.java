/*
 * Binds a row for choosing teachers in bulk. It shows a check icon whose image matches whether the
 * teacher's id is in the adapter's shared selectedIds list, and it attaches a
 * BatchSelectClickListener that toggles that membership.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.TeacherItem;

public final class BatchFollowViewHolder extends TeacherViewHolder {
  public ImageView selectIcon;

  public BatchFollowViewHolder(TeacherAdapter owner) {
    super(owner);
  }

  @Override
  public final void bindViews(View view) {
    selectIcon = (ImageView) view.findViewById(R.id.iv_teacher_select);
  }

  @Override
  public final void bind(final TeacherItem teacher) {
    selectIcon.setVisibility(View.VISIBLE);
    selectIcon.setTag(false);

    // The selection lives in the adapter and not in the row, so a recycled row redraws the right
    // icon for the teacher it now shows.
    if (owner.selectedIds.contains(teacher.teacherId)) {
      selectIcon.setImageResource(R.drawable.ic_selected_yes);
    } else {
      selectIcon.setImageResource(R.drawable.ic_selected_no);
    }

    selectIcon.setOnClickListener(new BatchSelectClickListener(this, teacher));
  }
}
