/*
 * Binds rows of the my-teacher list. A tap on the right-hand area opens that teacher's dynamic
 * list. A message and exercise block shows the counts and the good-evaluation rate, or is hidden
 * together with its top line when there is nothing to show. The holder fills the message fields
 * declared on TeacherViewHolder itself, because the adapter fills only the common ones.
 */
package com.calsazo.education.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.TeacherItem;

public final class MyTeacherViewHolder extends TeacherViewHolder {

  public TextView newsText;
  public RelativeLayout rightLayout;

  public MyTeacherViewHolder(TeacherAdapter owner) {
    super(owner);
  }

  @Override
  public final void bindViews(View view) {
    newsText = (TextView) view.findViewById(R.id.tv_teacher_news);
    rightLayout = (RelativeLayout) view.findViewById(R.id.layout_teacher_right);
    // The adapter leaves these base-class fields null, and bind below uses them on every call.
    messageText = (TextView) view.findViewById(R.id.tv_teacher_message);
    exerciseText = (TextView) view.findViewById(R.id.tv_teacher_exercises_evaluate);
    messageLayout = (RelativeLayout) view.findViewById(R.id.layout_teacher_message_exercise);
    bottomLine = view.findViewById(R.id.view_horizontal_line_bottom_my_teacher);
    topLine = view.findViewById(R.id.view_horizotal_line_my_teacher);
  }

  @Override
  public final void bind(TeacherItem teacher) {
    newsText.setVisibility(View.VISIBLE);
    rightLayout.setOnClickListener(new NewsClickListener(this, teacher));

    // The block is hidden only when both counts add up to zero and the rate is empty. For example,
    // messageNum 0, audioSetNum 0 and a non-empty rate still show the block, with an empty message
    // text. The bottom line stays visible either way.
    if (teacher.messageNum + teacher.audioSetNum == 0 && TextUtils.isEmpty(teacher.goodEvalRate)) {
      messageLayout.setVisibility(View.GONE);
      topLine.setVisibility(View.GONE);
      bottomLine.setVisibility(View.VISIBLE);
    } else {
      messageLayout.setVisibility(View.VISIBLE);
      topLine.setVisibility(View.VISIBLE);
      bottomLine.setVisibility(View.VISIBLE);

      // A zero count gives an empty string rather than a formatted zero.
      String messageCountText = teacher.messageNum != 0 ? owner.context.getString(R.string.teacher_message_num, teacher.messageNum) : "";
      messageText.setText(messageCountText);
      // The exercise text is built from up to two parts. For example, audioSetNum 0 with a rate
      // gives only the label and the rate, with no leading comma.
      StringBuilder builder = new StringBuilder();
      if (teacher.audioSetNum != 0) {
        builder.append(owner.context.getString(R.string.teacher_exercise_book_num, teacher.audioSetNum));
      }
      // The rate follows the localized label, with a full-width comma in front when the book count precedes it.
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
