/*
 * Turns the feed list's pull gestures into a load on LearnCircleDynamicFragment. Each gesture
 * first sets the fragment's firstPage flag, then passes a time cursor to load. load asks the
 * fragment for 10 items from the list picked by the static tabType.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.calsazo.education.model.DynamicItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * Pull-down reloads the feed's first page; pull-up asks for the items older than the last one
 * shown, which onResult then appends.
 */
final class DynamicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final LearnCircleDynamicFragment fragment;

    DynamicRefreshListener(LearnCircleDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.firstPage = true;
        // An empty time carries no cursor. firstPage is set before the call, so it is already in
        // place when the fragment handles the reply.
        load("");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ArrayList<DynamicItem> items = LearnCircleDynamicFragment.adapter.getItems();
        // With no rows there is no last item to take a time from, so a pull-up falls back to the
        // same first-page load as a pull-down.
        if (items == null || items.isEmpty()) {
            fragment.firstPage = true;
            load("");
            return;
        }
        fragment.firstPage = false;
        // The cursor is the time of the adapter's last item, so the next batch continues from the
        // oldest item now shown.
        load(items.get(items.size() - 1).getDynamicItemCommon().getTime());
    }

    private void load(String time) {
        // tabType 2 reads the secondary list and any other value the primary one; both ask for
        // "10" items.
        if (LearnCircleDynamicFragment.tabType == 2) {
            fragment.loadSecondaryList("10", time);
        } else {
            fragment.loadPrimaryList("10", time);
        }
    }
}
