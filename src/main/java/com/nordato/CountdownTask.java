/*
 * Timer tick that counts the activity's elapsedSeconds down while a DrawFragment is current,
 * posting a warning at 120 and a timeout at 0 to the UI thread.
 */
package com.nordato;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final WhiteBoardActivity activity;

    CountdownTask(WhiteBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The decrement sits inside this check, so the count pauses while any other fragment is
        // shown.
        if (activity.currentFragment instanceof DrawFragment) {
            --activity.elapsedSeconds;
            // Equality tests fire once each: starting from 122, the warning is posted on the
            // second tick.
            if (activity.elapsedSeconds == 120) {
                activity.runOnUiThread(new WarnRunnable(activity));
            } else if (activity.elapsedSeconds == 0) {
                activity.runOnUiThread(new TimeoutRunnable(activity));
            }
        }
    }
}
