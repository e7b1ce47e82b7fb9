/*
 * Opens TeacherExerciseBookActivity for one teacher when the more view is tapped. It reads the
 * fragment and the teacher id from the TeacherExercisesCallback that created it.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.TeacherExerciseBookActivity;

final class TeacherExerciseBookClickListener
  implements View.OnClickListener
{
  final TeacherExercisesCallback callback;

  TeacherExerciseBookClickListener(TeacherExercisesCallback teacherExercisesCallback)
  {
    this.callback = teacherExercisesCallback;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.callback.fragment.getActivity(), TeacherExerciseBookActivity.class);
    // The receiving activity must read the id under this same teacher_id key.
    intent.putExtra("teacher_id", this.callback.teacherId);
    this.callback.fragment.startActivity(intent);
  }
}
