/*
 * Ends the pull animation on the ranking list. It is posted 100 ms after a pull down finds no
 * network and requests nothing.
 */
package com.calsazo.education.fragment;

final class TeacherRankRetryRunnable
  implements Runnable
{
  final TeacherRankRefreshListener listener;

  TeacherRankRetryRunnable(TeacherRankRefreshListener teacherRankRefreshListener)
  {
    this.listener = teacherRankRefreshListener;
  }

  @Override
  public final void run()
  {
    this.listener.fragment.listView.onRefreshComplete();
  }
}
