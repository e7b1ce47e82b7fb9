/*
 * Hides the teacher message header while the list is being pulled, is ready to release or is
 * refreshing. It shows the header again once the pull resets, but only when the message adapter
 * holds rows.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

final class TeacherMessageScrollListener
  implements PullToRefreshBase.OnPullEventListener<ListView>
{
  final TeacherMessageFragment fragment;

  TeacherMessageScrollListener(TeacherMessageFragment teacherMessageFragment)
  {
    this.fragment = teacherMessageFragment;
  }

  @Override
  public final void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, PullToRefreshBase.Mode direction)
  {
    if (state == State.PULL_TO_REFRESH)
    {
      this.fragment.headerLayout.setVisibility(View.GONE);
      return;
    }
    if (state == State.REFRESHING)
    {
      this.fragment.headerLayout.setVisibility(View.GONE);
      return;
    }
    if (state == State.RELEASE_TO_REFRESH)
    {
      this.fragment.headerLayout.setVisibility(View.GONE);
      return;
    }
    // Other states, and RESET over a missing or empty adapter, leave the header as it is. So a
    // header hidden during a pull stays hidden over an empty list.
    if ((state != State.RESET) || (this.fragment.messageAdapter == null) || (this.fragment.messageAdapter.getCount() <= 0))
      return;

    this.fragment.headerLayout.setVisibility(View.VISIBLE);
  }
}
