/*
 * Ends the pull animation on the teacher list by calling onRefreshComplete. No data is requested
 * again.
 */
package com.calsazo.education.fragment;

/**
 * Posted 100 ms after TeacherRefreshListener.onPullDownToRefresh finds no network.
 */
final class TeacherRetryRunnable
  implements Runnable
{
  final TeacherRefreshListener listener;

  TeacherRetryRunnable(TeacherRefreshListener teacherRefreshListener)
  {
    this.listener = teacherRefreshListener;
  }

  @Override
  public final void run()
  {
    this.listener.fragment.refreshListView.onRefreshComplete();
  }
}
