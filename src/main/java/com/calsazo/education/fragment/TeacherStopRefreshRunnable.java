/*
 * Calls onRefreshComplete on the teacher fragment's list when run, ending any pull animation.
 */
package com.calsazo.education.fragment;

final class TeacherStopRefreshRunnable
  implements Runnable
{
  final TeacherFragment fragment;

  TeacherStopRefreshRunnable(TeacherFragment teacherFragment)
  {
    this.fragment = teacherFragment;
  }

  @Override
  public final void run()
  {
    this.fragment.refreshListView.onRefreshComplete();
  }
}
