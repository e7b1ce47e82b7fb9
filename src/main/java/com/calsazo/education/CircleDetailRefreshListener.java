package com.calsazo.education;

import com.handmark.pulltorefresh.library.l;

/**
 * 刷新listView的跟帖列表
 */
final class CircleDetailRefreshListener implements l {
    final CircleDetailActivity activity;

    CircleDetailRefreshListener(CircleDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void a() {
        // a loads with loadRefresh and b with loadMore, both through startLoad.
        CircleDetailActivity.startLoad(activity, activity.loadRefresh);
    }

    @Override
    public final void b() {
        CircleDetailActivity.startLoad(activity, activity.loadMore);
    }
}
