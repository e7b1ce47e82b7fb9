package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down loads the messages before the first one shown, pulling up the ones after the last.
 */
final class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final InteractionStudyDetailFragment fragment;

    DetailRefreshListener(InteractionStudyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadEarlier();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadLater();
    }
}
