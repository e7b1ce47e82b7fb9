package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * 刷新加载监听器
 */
final class CoursewarePurchaseRefreshListener implements l<ListView> {
    final CoursewarePurchaseListFragment fragment;

    CoursewarePurchaseRefreshListener(CoursewarePurchaseListFragment courseworePurchaseListFragment) {
        fragment = courseworePurchaseListFragment;
    }

    /**
     * Neither a nor b loads anything. Pulling the list starts no request.
     */
    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }
}
