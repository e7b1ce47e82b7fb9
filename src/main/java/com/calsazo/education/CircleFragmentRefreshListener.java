package com.calsazo.education;

import com.handmark.pulltorefresh.library.l;

final class CircleFragmentRefreshListener implements l {
    final CircleFragment fragment;

    CircleFragmentRefreshListener(CircleFragment ctx) {
        fragment = ctx;
    }

    @Override
    public final void a() {
        // a loads with REQUEST_REFRESH and b with REQUEST_LOAD_MORE, both through startLoad.
        CircleFragment.startLoad(fragment, fragment.REQUEST_REFRESH);
    }

    @Override
    public final void b() {
        CircleFragment.startLoad(fragment, fragment.REQUEST_LOAD_MORE);
    }
}
