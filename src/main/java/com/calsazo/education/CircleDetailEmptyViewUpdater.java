/*
 * Runnable that shows the empty layout unless the detail adapter holds more than one item. For
 * example, a count of 1 still shows it.
 */
package com.calsazo.education;

import android.view.View;

final class CircleDetailEmptyViewUpdater implements Runnable {
    final CircleDetailActivity activity;

    CircleDetailEmptyViewUpdater(CircleDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void run() {
        if (activity.detailAdapter.getCount() > 1) {
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
