package com.calsazo.education;

import com.calsazo.education.helper.AppFlags;

/**
 * Shows the photo tab's upload state again, with the network state as last seen.
 */
final class DelayedRunnable implements Runnable {

    final NewEducationFragment fragment;

    DelayedRunnable(NewEducationFragment newEducationFragment) {
        this.fragment = newEducationFragment;
    }

    @Override
    public final void run() {
        new NetworkStateRunnable(fragment, AppFlags.isNetConnected).run();
    }
}
