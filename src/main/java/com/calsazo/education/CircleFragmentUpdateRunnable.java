/*
 * Runnable that ends the refreshing state of the fragment's pull-to-refresh list view.
 */
package com.calsazo.education;

final class CircleFragmentUpdateRunnable implements Runnable {
    final CircleFragment fragment;

    CircleFragmentUpdateRunnable(CircleFragment ctx) {
        fragment = ctx;
    }

    @Override
    public final void run() {
        fragment.listView.onRefreshComplete();
    }
}
