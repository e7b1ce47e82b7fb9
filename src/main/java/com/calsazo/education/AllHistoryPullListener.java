package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉列表，上拉监听器
 */
final class AllHistoryPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AllHistoryFragment fragment;

    AllHistoryPullListener(AllHistoryFragment allHistoryFragment) {
        fragment = allHistoryFragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull down fetches with pullRefresh, a pull up with pullLoadMore. Both go through
        // onPull.
        AllHistoryFragment.onPull(fragment, AllHistoryFragment.pullRefresh);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AllHistoryFragment.onPull(fragment, AllHistoryFragment.pullLoadMore);
    }
}
