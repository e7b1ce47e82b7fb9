/*
 * On confirm, marks the teacher as asked and redraws the list so the row switches to its disabled
 * state at once. It then sends the request with the adapter's subjectId and gradeId and the
 * teacher id, reporting back to the adapter. Cancel does nothing.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.widget.ConfirmListener;

final class RequestConfirmListener implements ConfirmListener {

  final RequestClickListener parent;

  RequestConfirmListener(final RequestClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onConfirm() {
    // hasAsk is set before notifyDataSetChanged so that RequestViewHolder.bind sees it and
    // disables the button.
    parent.teacher.hasAsk = true;
    parent.holder.owner.notifyDataSetChanged();

    TeacherApi api = new TeacherApi(parent.holder.owner.context);
    api.setListener(parent.holder.owner);
    api.sendFeudQuestion(parent.holder.owner.subjectId, parent.holder.owner.gradeId, parent.teacher.teacherId);
  }

  @Override
  public final void onCancel() {
  }

}
