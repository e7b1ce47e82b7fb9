/*
 * UI-thread action posted when 120 seconds remain; it shows the current DrawFragment's tip dialog
 * while the timer keeps running.
 */
package com.nordato;

final class WarnRunnable implements Runnable {
    final WhiteBoardActivity activity;

    WarnRunnable(final WhiteBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((DrawFragment) activity.currentFragment)
                .showTipDialog();
    }

}
