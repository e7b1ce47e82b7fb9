/*
 * Handles the hot-activities reply for OpsActivity. The banner list shared with OpsListAdapter is
 * emptied and refilled, then the adapter is notified, the pull-to-refresh is ended and the pager
 * state is set.
 */
package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.OpsUriModel;

/**
 * The hot activities arrived: they replace the list's; none shows the empty state, a failure the
 * error state.
 */
final class OperMessageListener implements ApiListener {

    final OpsActivity activity;

    OperMessageListener(OpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        OpsUriModel model = (OpsUriModel) result;
        // Clearing first means a reply with a null result leaves an empty list and the empty
        // state.
        activity.banners.clear();
        if (model.result != null) {
            activity.banners.addAll(model.result);
        }
        activity.listAdapter.notifyDataSetChanged();
        activity.pullList.onRefreshComplete();
        activity.pager.setState(activity.banners.isEmpty() ? DataPager.STATE_EMPTY : DataPager.STATE_NORMAL);
    }

    @Override
    public void onError(Object error) {
        // On error the old banners stay in the list while the error state shows.
        activity.pullList.onRefreshComplete();
        activity.pager.setState(DataPager.STATE_ERROR);
    }
}
