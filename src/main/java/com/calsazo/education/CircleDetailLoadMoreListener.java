package com.calsazo.education;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CircleDetailLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CircleDetailActivity activity;

    CircleDetailLoadMoreListener(CircleDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void onLastItemVisible() {
        // Uses the same loadMore path as b in the refresh listener.
        CircleDetailActivity.startLoad(activity, activity.loadMore);
    }
}
