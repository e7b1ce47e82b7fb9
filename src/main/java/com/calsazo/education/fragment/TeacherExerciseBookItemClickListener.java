/*
 * Opens the exercise book detail screen for a tapped exercise book row, looking the item up in the
 * adapter's item list and casting it to BdExerciseBookItem. For example, the first book row
 * arrives as position 1 and reads index 0.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookItem;

final class TeacherExerciseBookItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TeacherExerciseBookFragment fragment;

  TeacherExerciseBookItemClickListener(TeacherExerciseBookFragment teacherExerciseBookFragment)
  {
    this.fragment = teacherExerciseBookFragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // position counts the list header, so shift by one
    BdExerciseBookItem item = (BdExerciseBookItem)this.fragment.exerciseAdapter.getItems().get(position - 1);
    ExerciseBookDetailActivity.start(this.fragment.getActivity(), item.id);
  }
}
