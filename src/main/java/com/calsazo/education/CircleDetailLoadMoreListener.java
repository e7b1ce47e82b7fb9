package com.calsazo.education;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CircleDetailLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CircleDetailActivity activity;

    CircleDetailLoadMoreListener(CircleDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onLastItemVisible() {
        // Uses the same load-more path as the pull-up in the refresh listener.
        CircleDetailActivity.loadForAction(activity, activity.loadMoreAction);
    }
}
