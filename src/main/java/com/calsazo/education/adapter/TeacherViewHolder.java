/*
 * Base for the row holders. The adapter fills the common widgets, calls bindViews once for each
 * new row view so the holder can look up its type-specific views, and calls bind on every getView
 * with that row's teacher.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.model.TeacherItem;

public abstract class TeacherViewHolder {

  final TeacherAdapter owner;

  public ImageView avatar;
  public ImageView genderIcon;
  public ImageView organizationIcon;
  public TextView nameText;
  public TextView yearText;
  public ImageView starIcon;
  public TextView gradeText;
  public TextView subjectText;
  public LinearLayout gradeLayout;
  public View gradeSplitLine;
  /**
   * This field and the four below it are filled only by MyTeacherViewHolder and NearbyViewHolder
   * in their bindViews, and stay null for the other holders.
   */
  public RelativeLayout messageLayout;
  public TextView messageText;
  public TextView exerciseText;
  public View bottomLine;
  public View topLine;

  public TeacherViewHolder(TeacherAdapter owner) {
    this.owner = owner;
  }

  public abstract void bindViews(View view);

  public abstract void bind(TeacherItem teacher);

}
