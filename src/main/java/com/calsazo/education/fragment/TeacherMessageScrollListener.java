package com.calsazo.education.fragment;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.p;

final class TeacherMessageScrollListener
  implements j<ListView>
{
  final TeacherMessageFragment fragment;

  TeacherMessageScrollListener(TeacherMessageFragment teacherMessageFragment)
  {
    this.fragment = teacherMessageFragment;
  }

  @Override
  public final void a(p state)
  {
    // The header is hidden in every pull state.
    if (state == p.PULL_TO_REFRESH)
    {
      this.fragment.headerLayout.setVisibility(View.GONE);
      return;
    }
    if (state == p.REFRESHING)
    {
      this.fragment.headerLayout.setVisibility(View.GONE);
      return;
    }
    if (state == p.RELEASE_TO_REFRESH)
    {
      this.fragment.headerLayout.setVisibility(View.GONE);
      return;
    }
    // The header returns only on RESET and only when messages exist, so an empty list keeps it
    // hidden. Other states change nothing.
    if ((state != p.RESET) || (this.fragment.messageAdapter == null) || (this.fragment.messageAdapter.getCount() <= 0))
      return;

    this.fragment.headerLayout.setVisibility(View.VISIBLE);
  }
}
