/*
 * Both pull directions call the same loadData on the fragment, so pulling up does not fetch a
 * further page here.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Either pull reloads the course-ware comments from the newest.
 */
final class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final EvaluateListFragment fragment;

    ListRefreshListener(EvaluateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadData();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadData();
    }
}
