package com.calsazo.education;

import com.handmark.pulltorefresh.library.l;

/**
 * 下拉列表，上拉监听器
 */
final class AllHistoryPullListener implements l {
    final AllHistoryFragment fragment;

    AllHistoryPullListener(AllHistoryFragment allHistoryFragment) {
        fragment = allHistoryFragment;
    }

    @Override
    public final void a() {
        // a fetches with refreshRequest; b fetches with loadMoreRequest. Both go through
        // startFetch.
        AllHistoryFragment.startFetch(fragment, AllHistoryFragment.refreshRequest);
    }

    @Override
    public final void b() {
        AllHistoryFragment.startFetch(fragment, AllHistoryFragment.loadMoreRequest);
    }
}
