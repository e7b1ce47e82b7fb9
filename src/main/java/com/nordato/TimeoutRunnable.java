/*
 * UI-thread action for the countdown reaching zero: shows the current DrawFragment's time-up
 * dialog, then cancels the activity timer so no further ticks run.
 */
package com.nordato;

final class TimeoutRunnable implements Runnable {
    final WhiteBoardActivity activity;

    TimeoutRunnable(final WhiteBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((DrawFragment) activity.currentFragment)
                .showTimeUpDialog();
        activity.timer.cancel();
    }

}
