/*
 * Pull-to-refresh listener for the circle detail reply list. It sends both pull directions to
 * CircleDetailActivity.loadForAction and leaves the choice of request to the action value it
 * passes.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新listView的跟帖列表
 */
final class CircleDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CircleDetailActivity activity;

    CircleDetailRefreshListener(CircleDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down loads with refreshAction and pull-up with loadMoreAction.
        CircleDetailActivity.loadForAction(activity, activity.refreshAction);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-item listener passes this same loadMoreAction, so reaching the list end and
        // pulling up start the same load.
        CircleDetailActivity.loadForAction(activity, activity.loadMoreAction);
    }
}
