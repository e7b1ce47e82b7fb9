/*
 * Extends the follow row with a distance label and with the same message and exercise block that
 * MyTeacherViewHolder draws, built by identical rules. bindViews first lets FollowViewHolder find
 * the follow button and the right-hand layout, then finds its own views. bind likewise runs the
 * follow-button binding before it draws the distance and the block.
 */
package com.calsazo.education.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.TeacherItem;

public final class NearbyViewHolder extends FollowViewHolder {

  public TextView distanceText;

  public NearbyViewHolder(TeacherAdapter owner) {
    super(owner);
  }

  @Override
  public final void bindViews(View view) {
    super.bindViews(view);
    distanceText = (TextView) view.findViewById(R.id.tv_teacher_distance);

    // The adapter does not fill these base-class fields, so this holder looks them up itself.
    messageText = (TextView) view.findViewById(R.id.tv_teacher_message);
    exerciseText = (TextView) view.findViewById(R.id.tv_teacher_exercises_evaluate);
    messageLayout = (RelativeLayout) view.findViewById(R.id.layout_teacher_message_exercise);
    bottomLine = view.findViewById(R.id.view_horizontal_line_bottom_my_teacher);
    topLine = view.findViewById(R.id.view_horizotal_line_my_teacher);
  }

  @Override
  public final void bind(TeacherItem teacher) {
    super.bind(teacher);
    distanceText.setVisibility(View.VISIBLE);
    // The int cast truncates toward zero, so a distance of 152.9 shows as 152m.
    distanceText.setText((int) teacher.distance + "m");

    // Same rule as MyTeacherViewHolder: the block is hidden only when both counts are zero and the
    // rate is empty.
    if (teacher.messageNum + teacher.audioSetNum == 0 && TextUtils.isEmpty(teacher.goodEvalRate)) {
      messageLayout.setVisibility(View.GONE);
      topLine.setVisibility(View.GONE);
      bottomLine.setVisibility(View.VISIBLE);
    } else {
      messageLayout.setVisibility(View.VISIBLE);
      topLine.setVisibility(View.VISIBLE);
      bottomLine.setVisibility(View.VISIBLE);

      String messageCountText = teacher.messageNum != 0 ? owner.context.getString(R.string.teacher_message_num, teacher.messageNum) : "";
      messageText.setText(messageCountText);
      // With audioSetNum 2 and an empty rate, the text is only the book-count string. When both
      // parts are present, a full-width comma separates them.
      StringBuilder builder = new StringBuilder();
      if (teacher.audioSetNum != 0) {
        builder.append(owner.context.getString(R.string.teacher_exercise_book_num, teacher.audioSetNum));
      }
      if (!TextUtils.isEmpty(teacher.goodEvalRate)) {
        if (builder.length() > 0) {
          builder.append('，');
        }
        builder.append(owner.context.getString(R.string.teacher_exercise_good_evaluate_num));
        builder.append(teacher.goodEvalRate);
      }

      exerciseText.setText(builder.toString());
    }
  }

}
