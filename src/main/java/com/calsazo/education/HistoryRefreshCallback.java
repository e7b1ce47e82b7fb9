/*
 * Request callback that calls HistoryActivity.updateCounts when any result arrives and ignores
 * errors; the result value itself is never read.
 */
package com.calsazo.education;

import com.calsazo.education.request.RequestCallback;

final class HistoryRefreshCallback implements RequestCallback {

    final HistoryActivity activity;
    HistoryRefreshCallback(HistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public final void onResult(Object result) {
        activity.updateCounts();
    }

    @Override
    public final void onError(Object error) {
    }
}
