/*
 * Reuses the follow row's binding, then hides the follow button and the right-hand layout, so only
 * the common teacher fields stay visible.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.model.TeacherItem;

public final class RecommendViewHolder extends FollowViewHolder {

  public RecommendViewHolder(TeacherAdapter owner) {
    super(owner);
  }

  @Override
  public final void bindViews(View view) {
    super.bindViews(view);
  }

  @Override
  public final void bind(TeacherItem teacher) {
    super.bind(teacher);
    // These views are hidden after super.bind because super.bind makes the button visible.
    followButton.setVisibility(View.GONE);
    rightLayout.setVisibility(View.GONE);
  }
}
