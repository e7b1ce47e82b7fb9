/*
 * Ends the pull animation on the teacher exercise book list. It is posted 100 ms after a pull down
 * finds no network.
 */
package com.calsazo.education.fragment;

final class ExerciseBookRetryRunnable
  implements Runnable
{
  final TeacherExerciseBookRefreshListener listener;

  ExerciseBookRetryRunnable(TeacherExerciseBookRefreshListener teacherExerciseBookRefreshListener)
  {
    this.listener = teacherExerciseBookRefreshListener;
  }

  @Override
  public final void run()
  {
    this.listener.fragment.pullRefreshListView.onRefreshComplete();
  }
}
