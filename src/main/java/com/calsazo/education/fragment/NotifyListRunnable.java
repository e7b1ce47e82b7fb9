/*
 * Tells the personal settings fragment's menu adapter that its data changed, so the grid rebuilds
 * its tiles.
 */
package com.calsazo.education.fragment;

final class NotifyListRunnable implements Runnable {

    final PersonalSettingFragment fragment;

    NotifyListRunnable(PersonalSettingFragment personalSettingFragment) {
        this.fragment = personalSettingFragment;
    }

    @Override
    public final void run() {
        this.fragment.menuAdapter.notifyDataSetChanged();
    }
}
