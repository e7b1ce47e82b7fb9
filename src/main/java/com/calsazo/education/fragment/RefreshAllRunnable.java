/*
 * Reloads three counts on the personal settings fragment by calling loadCount with 1, 2 and 3 in
 * turn.
 */
package com.calsazo.education.fragment;

final class RefreshAllRunnable implements Runnable {

    final PersonalSettingFragment fragment;

    RefreshAllRunnable(PersonalSettingFragment personalSettingFragment) {
        this.fragment = personalSettingFragment;
    }

    @Override
    public final void run() {
        this.fragment.loadCount(1);
        this.fragment.loadCount(2);
        this.fragment.loadCount(3);
    }
}
