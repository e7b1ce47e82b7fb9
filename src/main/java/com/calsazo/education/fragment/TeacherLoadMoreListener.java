package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.i;

final class TeacherLoadMoreListener
  implements i
{
  final TeacherFragment fragment;

  TeacherLoadMoreListener(TeacherFragment teacherFragment)
  {
    this.fragment = teacherFragment;
  }

  /**
   * Same single call as TeacherRefreshListener.b().
   */
  @Override
  public final void a()
  {
    TeacherFragment.access$6900(this.fragment);
  }
}
