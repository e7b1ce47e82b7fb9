package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class TeacherLoadMoreListener
  implements PullToRefreshBase.OnLastItemVisibleListener
{
  final TeacherFragment fragment;

  TeacherLoadMoreListener(TeacherFragment teacherFragment)
  {
    this.fragment = teacherFragment;
  }

  /**
   * Same single call as TeacherRefreshListener.onPullUpToRefresh.
   */
  @Override
  public final void onLastItemVisible()
  {
    this.fragment.loadNextPage();
  }
}
