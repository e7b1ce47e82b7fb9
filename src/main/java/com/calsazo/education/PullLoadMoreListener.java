package com.calsazo.education;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The last hot activity came into view: the list holds every activity, so the pull ends.
 */
final class PullLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final OpsActivity activity;

    PullLoadMoreListener(OpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.pullList.onRefreshComplete();
    }
}
