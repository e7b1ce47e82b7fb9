/*
 * Sets the shared AppFlags.historyUpdated flag from a request outcome. It becomes true on success
 * only when both HomeActivity and HistoryActivity instances exist, and false on error only when
 * HistoryActivity exists. Otherwise the flag is left unchanged.
 */
package com.calsazo.education;

import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.request.RequestCallback;

final class HomeStateCallback implements RequestCallback {

    final HomeActivity activity;

    HomeStateCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onResult(Object result) {
        if (HomeActivity.getInstance() != null && HistoryActivity.getInstance() != null) {
            AppFlags.historyUpdated = true;
        }
    }

    @Override
    public final void onError(Object error) {
        if (HistoryActivity.getInstance() != null) {
            AppFlags.historyUpdated = false;
        }
    }
}
