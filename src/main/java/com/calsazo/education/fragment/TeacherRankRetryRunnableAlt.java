/*
 * Pull-up counterpart of TeacherRankRetryRunnable. It only calls onRefreshComplete on the ranking
 * list after the no-network delay.
 */
package com.calsazo.education.fragment;

final class TeacherRankRetryRunnableAlt
  implements Runnable
{
  final TeacherRankRefreshListener listener;

  TeacherRankRetryRunnableAlt(TeacherRankRefreshListener teacherRankRefreshListener)
  {
    this.listener = teacherRankRefreshListener;
  }

  @Override
  public final void run()
  {
    this.listener.fragment.listView.onRefreshComplete();
  }
}
