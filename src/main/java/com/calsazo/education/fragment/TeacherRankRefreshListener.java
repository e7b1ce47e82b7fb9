/*
 * Refreshes and pages the teacher ranking list. Without network, both directions show a toast and
 * end the pull after 100 ms. A pull down, or a pull up over an empty list, sets loading and calls
 * requestRank with true and 0. A pull up over existing rows passes false and the current row
 * count.
 */
package com.calsazo.education.fragment;

import android.widget.Toast;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.net.NetworkUtil;

final class TeacherRankRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final TeacherRankFragement fragment;

  TeacherRankRefreshListener(TeacherRankFragement teacherRankFragement)
  {
    this.fragment = teacherRankFragement;
  }

  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      Toast.makeText(this.fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
      this.fragment.listView.postDelayed(new TeacherRankRetryRunnable(this), 100L);
      return;
    }
    if (this.fragment.loading)
      return;

    this.fragment.loading = true;
    this.fragment.requestRank(true, 0);
  }

  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      Toast.makeText(this.fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
      this.fragment.listView.postDelayed(new TeacherRankRetryRunnableAlt(this), 100L);
      return;
    }
    // An empty list is treated as a refresh from 0, with the same loading guard as onPullDownToRefresh.
    if ((this.fragment.rankAdapter == null) || (this.fragment.rankAdapter.getCount() == 0))
    {
      if (this.fragment.loading)
        return;

      this.fragment.loading = true;
      this.fragment.requestRank(true, 0);
      return;
    } 
    // For example, with 20 rows shown this passes 20. Unlike the empty case, loading is neither
    // checked nor set here.
    this.fragment.requestRank(false, this.fragment.rankAdapter.getCount());
  }
}
