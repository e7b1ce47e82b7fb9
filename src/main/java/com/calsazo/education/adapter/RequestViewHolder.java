/*
 * Binds a request row. If the teacher has already been asked, the button is grayed, relabeled and
 * made unclickable, and the status text is hidden. Otherwise the button gets the active style and
 * a RequestClickListener, and the status text shows either the free state in blue or a gray
 * message.
 */
package com.calsazo.education.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.TeacherItem;

public final class RequestViewHolder extends TeacherViewHolder {

  public Button requestButton;
  public TextView busyText;

  public RequestViewHolder(TeacherAdapter owner) {
    super(owner);
  }

  @Override
  public final void bindViews(View view) {
    requestButton = (Button) view.findViewById(R.id.btn_teacher_request);
    busyText = (TextView) view.findViewById(R.id.tv_teacher_busy);
  }

  @Override
  public final void bind(TeacherItem teacher) {
    requestButton.setVisibility(View.VISIBLE);

    if (teacher.hasAsk) {
      // INVISIBLE rather than GONE keeps the text's space in the layout.
      busyText.setVisibility(View.INVISIBLE);
      requestButton.setTextColor(owner.context.getResources().getColor(R.color.grade_subject_text_color));
      requestButton.setBackgroundResource(R.drawable.radius_grays_border);
      requestButton.setText("已请求");
      // Rows are recycled, so both branches set clickability explicitly.
      requestButton.setClickable(false);
    } else {
      requestButton.setClickable(true);
      ColorStateList colorStateList = owner.context.getResources().getColorStateList(
              R.color.selector_yellow_publish_default_white_pressed);
      requestButton.setTextColor(colorStateList);
      requestButton.setBackgroundResource(R.drawable.textview_style);
      requestButton.setText("请求讲解");
      requestButton.setOnClickListener(new RequestClickListener(this, teacher));

      busyText.setVisibility(View.VISIBLE);

      // isFree is read only for teachers who have not yet been asked.
      if (teacher.isFree) {
        busyText.setTextColor(owner.context.getResources().getColor(R.color.text_color_blue));
        busyText.setText("老师有空");
      } else {
        busyText.setTextColor(owner.context.getResources().getColor(R.color.text_color_gray));
        busyText.setText("N个学生已请求");
      }
    }
  }

}
