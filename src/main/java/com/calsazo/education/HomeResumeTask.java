/*
 * Runnable that refreshes two other screens if they are alive: OpsActivity reloads its banners,
 * then EnterCircleActivity reloads its data, and either is skipped when getInstance returns null.
 */
package com.calsazo.education;

final class HomeResumeTask implements Runnable {

    final HomeActivity activity;
    HomeResumeTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        OpsActivity opsActivity = OpsActivity.getInstance();
        if (opsActivity != null) {
            opsActivity.loadBanners();
        }
        EnterCircleActivity enterCircleActivity = EnterCircleActivity.getInstance();
        if (enterCircleActivity != null) {
            enterCircleActivity.loadData();
        }
    }
}
