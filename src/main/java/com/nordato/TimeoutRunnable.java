package com.nordato;

final class TimeoutRunnable implements Runnable {
    final WhiteBoardActivity activity;

    TimeoutRunnable(final WhiteBoardActivity wb) {
        this.activity = wb;
    }

    @Override
    public final void run() {
        ((DrawFragment) activity.currentFragment)
                .showTimeUpDialog();
        // The timer is cancelled so the countdown stops at 0.
        activity.timer.cancel();
    }

}
