package com.calsazo.education;

/**
 * Loads the mall page again (the user's points changed).
 */
final class StoreReloadRunnable implements Runnable {

    final StoreActivity activity;

    StoreReloadRunnable(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.appView.reload();
    }
}
