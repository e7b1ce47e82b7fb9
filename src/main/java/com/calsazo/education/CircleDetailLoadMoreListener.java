package com.calsazo.education;

import com.handmark.pulltorefresh.library.i;

final class CircleDetailLoadMoreListener implements i {
    final CircleDetailActivity activity;

    CircleDetailLoadMoreListener(CircleDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void a() {
        // Uses the same loadMore path as b in the refresh listener.
        CircleDetailActivity.startLoad(activity, activity.loadMore);
    }
}
