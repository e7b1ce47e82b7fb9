/*
 * Caches the child views of one exercise-book row, stored in the row's tag, so recycled rows skip
 * findViewById.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ExerciseBookViewHolder {
  TextView teacherName;
  TextView buyButton;
  ImageView genderIcon;
  ImageView avatarView;
  TextView countText;
  TextView courseName;
  View dividerView;
  TextView evaluateText;

  final ExerciseBookAdapter owner;

  ExerciseBookViewHolder(ExerciseBookAdapter exerciseBookAdapter) {
    owner = exerciseBookAdapter;
  }
}
