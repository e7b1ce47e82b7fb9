/*
 * Pull-up counterpart of ExerciseBookRetryRunnable. It calls onRefreshComplete on the exercise
 * book list after the no-network delay and requests nothing.
 */
package com.calsazo.education.fragment;

final class ExerciseBookRetryRunnableAlt
  implements Runnable
{
  final TeacherExerciseBookRefreshListener listener;

  ExerciseBookRetryRunnableAlt(TeacherExerciseBookRefreshListener teacherExerciseBookRefreshListener)
  {
    this.listener = teacherExerciseBookRefreshListener;
  }

  @Override
  public final void run()
  {
    this.listener.fragment.pullRefreshListView.onRefreshComplete();
  }
}
