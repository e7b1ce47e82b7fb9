/*
 * Handles pulls on the member order list. Both directions share a no-network branch that shows a
 * toast, ends the pull 100 ms later and sets the state helper to NO_NETWORK. With network, a
 * request runs setLoading, then resetPage when starting from scratch, then loadOrders with the
 * fragment's page. All of this is skipped while loading is true.
 */
package com.calsazo.education.fragment;

import android.widget.Toast;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.helper.DataPager;

final class XxbMemberRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final XxbMemberFragment fragment;

  XxbMemberRefreshListener(XxbMemberFragment xxbMemberFragment)
  {
    this.fragment = xxbMemberFragment;
  }

  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      // The literal 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.fragment.getActivity(), "没有网络了，检查一下吧！", 0).show();
      this.fragment.listView.postDelayed(new XxbMemberRetryRunnable(this), 100L);
      this.fragment.stateHelper.setState(DataPager.NO_NETWORK);
      return;
    }
    if (this.fragment.loading)
      return;

    XxbMemberFragment.setLoading(this.fragment);
    // resetPage comes before loadOrders, so loadOrders reads the page value after the reset rather
    // than the previous one.
    XxbMemberFragment.resetPage(this.fragment);
    XxbMemberFragment.loadOrders(this.fragment, this.fragment.page);
  }

  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      Toast.makeText(this.fragment.getActivity(), "没有网络了，检查一下吧！", 0).show();
      this.fragment.listView.postDelayed(new XxbMemberRetryRunnableAlt(this), 100L);
      this.fragment.stateHelper.setState(DataPager.NO_NETWORK);
      return;
    }
    // With nothing loaded, onPullUpToRefresh makes the same three calls as onPullDownToRefresh.
    if ((this.fragment.adapter == null) || (this.fragment.adapter.getCount() == 0))
    {
      // Even an empty list waits for a running load instead of starting a second one.
      if (this.fragment.loading)
        return;

      XxbMemberFragment.setLoading(this.fragment);
      XxbMemberFragment.resetPage(this.fragment);
      XxbMemberFragment.loadOrders(this.fragment, this.fragment.page);
      return;
    } 
    // With items present, resetPage is skipped and only the current page is requested.
    if (this.fragment.loading)
      return;

    XxbMemberFragment.setLoading(this.fragment);
    XxbMemberFragment.loadOrders(this.fragment, this.fragment.page);
  }
}
