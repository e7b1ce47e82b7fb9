/*
 * Adds or removes one teacher in the adapter's shared selectedIds list when its check icon is
 * tapped, and swaps the icon image to match. It posts a SelectionClearedEvent only when the list
 * changes between empty and non-empty: empty=true when the last id is removed, and empty=false
 * when an id is added to an empty list.
 */
package com.calsazo.education.adapter;

import android.view.View;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.event.SelectionClearedEvent;
import com.calsazo.education.model.TeacherItem;

import de.greenrobot.event.EventBus;

final class BatchSelectClickListener implements View.OnClickListener {

  final BatchFollowViewHolder holder;
  final TeacherItem teacher;

  BatchSelectClickListener(BatchFollowViewHolder holder, TeacherItem teacher) {
    this.holder = holder;
    this.teacher = teacher;
  }

  @Override
  public final void onClick(final View view) {
    if (holder.owner.selectedIds.contains(teacher.teacherId)) {
      holder.selectIcon.setTag(false);
      holder.selectIcon.setImageResource(R.drawable.ic_selected_no);
      holder.owner.selectedIds.remove(teacher.teacherId);

      // This check runs after the removal, so it fires only when the list has just become empty.
      if (holder.owner.selectedIds.isEmpty()) {
        SelectionClearedEvent event = new SelectionClearedEvent();
        event.empty = true;
        EventBus.getDefault().post(event);
      }
    } else {
      holder.selectIcon.setImageResource(R.drawable.ic_selected_yes);

      // This check runs before the add below; after the add the list would never be empty and this
      // event would never be posted. For example, with no ids selected, one tap posts empty=false
      // and then adds the id.
      if (holder.owner.selectedIds.isEmpty()) {
        SelectionClearedEvent event = new SelectionClearedEvent();
        event.empty = false;
        EventBus.getDefault().post(event);
      }

      holder.owner.selectedIds.add(teacher.teacherId);
    }
  }

}
