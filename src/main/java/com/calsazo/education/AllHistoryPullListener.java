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
        // a fetches with refreshRequest; b fetches with loadMoreRequest. Both go through
        // startFetch.
        AllHistoryFragment.startFetch(fragment, AllHistoryFragment.refreshRequest);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AllHistoryFragment.startFetch(fragment, AllHistoryFragment.loadMoreRequest);
    }
}
