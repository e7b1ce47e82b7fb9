/*
 * Runnable that, when run, tells the live EnterCircleActivity to reload its data, and does nothing
 * if getInstance returns null.
 */
package com.calsazo.education;

final class EnterCircleRefreshTask implements Runnable {

    final HomeActivity activity;

    EnterCircleRefreshTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        EnterCircleActivity enterCircleActivity = EnterCircleActivity.getInstance();
        if (enterCircleActivity != null) {
            enterCircleActivity.loadData();
        }
    }
}
