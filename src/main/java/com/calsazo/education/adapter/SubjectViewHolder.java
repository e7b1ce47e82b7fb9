/*
 * Holds the child views of one subject-book row, stored in the row's tag. The compact member
 * layout fills labelText, countText, evaluateLabel and itemContent. The priced layout fills all
 * the other fields plus itemContent, so each layout leaves the other's fields null.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SubjectViewHolder {
  TextView titleText;
  TextView buyButton;
  TextView evaluateView;
  LinearLayout goodJudgeLayout;
  TextView goodJudgeText;
  LinearLayout badJudgeLayout;
  TextView badJudgeText;
  LinearLayout sosoJudgeLayout;
  TextView sosoJudgeText;
  RelativeLayout itemContent;
  TextView priceText;
  View bottomLine;
  View bottomLineShort;
  TextView evaluateLabel;
  TextView labelText;
  TextView countText;
  TextView noCommentText;
  final SubjectBookAdapter adapter;

  SubjectViewHolder(SubjectBookAdapter subjectBookAdapter) {
    adapter = subjectBookAdapter;
  }
}
