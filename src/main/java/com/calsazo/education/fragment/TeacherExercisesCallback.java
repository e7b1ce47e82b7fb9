/*
 * Receives the teacher's exercise list for the teacher detail screen. On success it shows the
 * exercises section, stores the items on the fragment and binds a new SubjectBookAdapter. It also
 * shows a more link when the fragment's total exceeds the number of items received. Errors only
 * end loading.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.adapter.SubjectBookAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.ExercisesListModel;
import com.umeng.analytics.MobclickAgent;

final class TeacherExercisesCallback
  implements ApiListener
{
  final TeacherDetailFragement fragment;
  final String teacherId;

  TeacherExercisesCallback(TeacherDetailFragement teacherDetailFragement, String teacherId)
  {
    this.fragment = teacherDetailFragement;
    this.teacherId = teacherId;
  }

  @Override
  public final void onResult(Object result)
  {
    // Runs before the activity check so loading ends even for a detached fragment, which is then
    // only reported to analytics.
    this.fragment.loadFinished();
    if (this.fragment.getActivity() == null)
    {
      MobclickAgent.reportError(EDUApplication.getInstance().getApplicationContext(), "TeacherDetailFragment onSuccess getActivity() is null");
      return;
    } 
    ExercisesListModel model = (ExercisesListModel)result;
    // A null or empty result leaves the exercises section in its current visibility.
    if ((model.result == null) || (model.result.size() <= 0))
      return;

    this.fragment.exercisesLayout.setVisibility(View.VISIBLE);
    this.fragment.items = model.result;
    this.fragment.subjectAdapter = new SubjectBookAdapter(this.fragment.getActivity(), 1);
    this.fragment.subjectAdapter.setItems(this.fragment.items);
    this.fragment.subjectListView.setAdapter(this.fragment.subjectAdapter);
    // For example, a total of 12 with 5 items received shows the more view and wires it to open
    // the full exercise book screen.
    if (this.fragment.total > this.fragment.items.size())
    {
      this.fragment.moreView.setVisibility(View.VISIBLE);
      this.fragment.moreView.setOnClickListener(new TeacherExerciseBookClickListener(this));
    } 
  }

  @Override
  public final void onError(Object result)
  {
    this.fragment.loadFinished();
  }
}
