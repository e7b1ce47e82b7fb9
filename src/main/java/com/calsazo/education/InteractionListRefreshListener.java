package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * onPullDownToRefresh reloads the fragment. onPullUpToRefresh requests the page at the fragment's
 * current pageIndex, passed as a string.
 */
final class InteractionListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final InteractionStudyListFragment fragment;
    InteractionListRefreshListener(InteractionStudyListFragment interactionStudyListFragment) {
        this.fragment = interactionStudyListFragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.reload();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestPage("" + fragment.pageIndex);
    }
}
