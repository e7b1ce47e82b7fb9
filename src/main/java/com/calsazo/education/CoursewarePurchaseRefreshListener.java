/*
 * Pull-to-refresh listener for the courseware purchase list. Both callbacks are empty, so pulling
 * in either direction starts no load here.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新加载监听器
 */
final class CoursewarePurchaseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CoursewarePurchaseListFragment fragment;

    CoursewarePurchaseRefreshListener(CoursewarePurchaseListFragment courseworePurchaseListFragment) {
        fragment = courseworePurchaseListFragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
