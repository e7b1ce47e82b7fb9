package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * a() reloads the fragment. b() requests the page at the fragment's current pageIndex, passed as a
 * string.
 */
final class InteractionListRefreshListener implements l<ListView> {

    final InteractionStudyListFragment fragment;
    InteractionListRefreshListener(InteractionStudyListFragment interactionStudyListFragment) {
        this.fragment = interactionStudyListFragment;
    }

    @Override
    public final void a() {
        fragment.reload();
    }

    @Override
    public final void b() {
        fragment.requestPage("" + fragment.pageIndex);
    }
}
