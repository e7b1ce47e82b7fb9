/*
 * Reacts to a data change by first failing any pending count callback with a null error while the
 * fragment is loading, then refreshing its count and empty state.
 */
package com.calsazo.education;

import com.calsazo.education.data.DataChangeListener;

/**
 * 数据变化监听器
 */
final class AllHistoryDataListener implements DataChangeListener {
    final AllHistoryFragment fragment;

    AllHistoryDataListener(AllHistoryFragment f) {
        fragment = f;
    }

    @Override
    public final void onDataChanged() {
        if (fragment.isLoading) {
            if (fragment.countCallback != null) {
                fragment.countCallback.onError(null);
            }
        }
        fragment.updateCount();
        fragment.updateEmptyState();
    }
}
