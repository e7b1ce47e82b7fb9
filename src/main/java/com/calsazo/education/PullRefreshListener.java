package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull down on the hot activities loads them again from the first page.
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final OpsActivity activity;

    PullRefreshListener(OpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.currentPage = OpsActivity.pageStart;
        activity.loadBanners();
    }
}
