/*
 * Handles pulls on the teacher list. A pull down without network shows a toast and ends the pull
 * after 100 ms. Otherwise, unless loading is already true, it sets loading and calls loadData with
 * false. A pull up skips both checks and asks for the next page.
 */
package com.calsazo.education.fragment;

import android.widget.Toast;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.net.NetworkUtil;

final class TeacherRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final TeacherFragment fragment;

  TeacherRefreshListener(TeacherFragment teacherFragment)
  {
    this.fragment = teacherFragment;
  }

  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      Toast.makeText(this.fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
      this.fragment.refreshListView.postDelayed(new TeacherRetryRunnable(this), 100L);
      return;
    }
    if (this.fragment.loading)
      return;

    this.fragment.loading = true;
    this.fragment.loadData(false);
  }

  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // onPullUpToRefresh only makes the same call that TeacherLoadMoreListener makes.
    this.fragment.loadNextPage();
  }
}
