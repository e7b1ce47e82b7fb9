package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CircleFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CircleFragment fragment;

    CircleFragmentRefreshListener(CircleFragment ctx) {
        fragment = ctx;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // a loads with REQUEST_REFRESH and b with REQUEST_LOAD_MORE, both through startLoad.
        CircleFragment.startLoad(fragment, fragment.REQUEST_REFRESH);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        CircleFragment.startLoad(fragment, fragment.REQUEST_LOAD_MORE);
    }
}
