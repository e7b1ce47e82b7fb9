package com.calsazo.education.fragment;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.l;
import com.calsazo.net.NetworkUtil;

final class TeacherRefreshListener
  implements l
{
  final TeacherFragment fragment;

  TeacherRefreshListener(TeacherFragment teacherFragment)
  {
    this.fragment = teacherFragment;
  }

  @Override
  public final void a()
  {
    if (!NetworkUtil.isConnected(this.fragment.getActivity()))
    {
      Toast.makeText(this.fragment.getActivity(), "没有网络了，检查一下吧！", 0).show();
      this.fragment.refreshListView.postDelayed(new TeacherRetryRunnable(this), 100L);
      return;
    }
    if (this.fragment.loading)
      return;

    // The flag is set before the request, so pulls repeated before it clears are ignored by the
    // check above.
    this.fragment.loading = true;
    TeacherFragment.access$6300(this.fragment);
  }

  @Override
  public final void b()
  {
    // b() only makes the same call that TeacherLoadMoreListener makes.
    TeacherFragment.access$6900(this.fragment);
  }
}
