/*
 * Pull-to-refresh listener for the circle fragment that passes a request code, read from the
 * fragment's own fields, to CircleFragment.handleRefresh.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CircleFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CircleFragment fragment;

    CircleFragmentRefreshListener(CircleFragment ctx) {
        fragment = ctx;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down loads with REQUEST_REFRESH and pull-up with REQUEST_LOAD_MORE.
        CircleFragment.handleRefresh(fragment, fragment.REQUEST_REFRESH);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The request code is read when the pull happens, so a later change to the field takes
        // effect on the next pull.
        CircleFragment.handleRefresh(fragment, fragment.REQUEST_LOAD_MORE);
    }
}
