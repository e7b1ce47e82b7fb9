/*
 * Opens a confirmation dialog when a request button is tapped, naming the teacher through
 * AppUtils.getTeacherName from the nickname and the name. RequestConfirmListener handles the
 * confirm step and reads this listener's holder and teacher.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.widget.ConfirmDialog;

final class RequestClickListener implements View.OnClickListener {

  final RequestViewHolder holder;
  final TeacherItem teacher;

  RequestClickListener(RequestViewHolder holder, TeacherItem teacher) {
    this.holder = holder;
    this.teacher = teacher;
  }

  @Override
  public final void onClick(final View view) {

    final RequestConfirmListener listener = new RequestConfirmListener(this);
    ConfirmDialog dialog = new ConfirmDialog(holder.owner.context,
            "取消", "发送请求", "<p>向" + AppUtils.getTeacherName(teacher.nickname, teacher.name) + "请求名师讲解，</p>有了讲解请通知我。", listener);
    dialog.show();
  }

}
