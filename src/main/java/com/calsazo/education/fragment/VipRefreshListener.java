/*
 * Reloads the VIP history list on a pull down and loads the next page on a pull up. Before each
 * load it writes the page size and page number as strings into the fragment's shared titles array,
 * then hands that array to a new VipLoadTask.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class VipRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final VipFragment fragment;

  VipRefreshListener(VipFragment vipFragment)
  {
    this.fragment = vipFragment;
  }

  @Override
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // titles is reused across pulls. Index 0 holds the page size and index 1 the page number, and
    // a pull down always restarts at page 1.
    this.fragment.titles[0] = "10";
    this.fragment.titles[1] = "1";
    new VipLoadTask(this.fragment).execute(this.fragment.titles);
  }

  /**
   * Count 10 gives page 2, and 15 or 20 give page 3. Count 0 gives page 1.
   */
  @Override
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // next page number for a page size of 10
    int nextPage = (9 + this.fragment.adapter.getCount()) / 10 + 1;
    this.fragment.titles[0] = "10";
    this.fragment.titles[1] = "" + nextPage;
    new VipLoadTask(this.fragment).execute(this.fragment.titles);
  }
}
