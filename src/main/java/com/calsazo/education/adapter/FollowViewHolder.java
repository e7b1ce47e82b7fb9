/*
 * Binds the follow button shared by the follow-style rows. NearbyViewHolder and
 * RecommendViewHolder extend this class, and the adapter uses it directly for types it does not
 * match otherwise. The button's text, colors and background come from teacher.isFollowed. Each
 * bind attaches a fresh FollowClickListener that holds the current teacher.
 */
package com.calsazo.education.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.TeacherItem;

public class FollowViewHolder extends TeacherViewHolder {

  public Button followButton;
  public RelativeLayout rightLayout;

  public FollowViewHolder(TeacherAdapter owner) {
    super(owner);
  }

  @Override
  public void bindViews(View view) {
    followButton = (Button) view.findViewById(R.id.btn_teacher_follow);
    rightLayout = (RelativeLayout) view.findViewById(R.id.layout_teacher_right);
  }

  @Override
  public void bind(TeacherItem teacher) {
    followButton.setVisibility(View.VISIBLE);
    // Both branches set the text, color and background, so a recycled button never keeps the other
    // state's styling.
    if (teacher.isFollowed) {
      followButton.setText("已关注");
      followButton.setTextColor(owner.context.getResources().getColor(R.color.grade_subject_text_color));
      followButton.setBackgroundResource(R.drawable.radius_grays_border);
    } else {
      followButton.setText("+关注");
      ColorStateList colorStateList = owner.context.getResources().getColorStateList(
              R.color.selector_yellow_default_white_pressed);
      followButton.setTextColor(colorStateList);
      followButton.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
    }

    // The listener is attached even when the teacher is already followed; in that case a tap by a
    // logged-in user does nothing.
    followButton.setOnClickListener(new FollowClickListener(this, teacher));
  }
}
