/*
 * Opens the exercise book detail screen for the tapped row of the teacher detail list, looking the
 * item up by position in the fragment's items list and passing its id.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookItem;

final class TeacherDetailItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TeacherDetailFragement fragment;

  TeacherDetailItemClickListener(TeacherDetailFragement teacherDetailFragement)
  {
    this.fragment = teacherDetailFragement;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // position indexes items directly, with no header shift.
    BdExerciseBookItem item = this.fragment.items.get(position);
    ExerciseBookDetailActivity.start(this.fragment.getActivity(), item.id);
  }
}
