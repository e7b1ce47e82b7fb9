/*
 * Shows a time-up dialog that cannot be canceled and whose one button finishes the activity. The
 * builder is created once and kept in _finishWarnBuilder, so later runs reuse it; nothing is shown
 * while the activity is finishing.
 */
package com.melravan.canvas;

import android.app.AlertDialog;

final class TimeUpRunnable implements Runnable {
    final WhiteBoardActivity20 activity;

    TimeUpRunnable(WhiteBoardActivity20 activity) {
        this.activity = activity;
    }

    public final void run() {
        if (this.activity._finishWarnBuilder == null && this.activity != null && !this.activity.isFinishing()) {
            this.activity._finishWarnBuilder = new AlertDialog.Builder(this.activity);
            this.activity._finishWarnBuilder.setMessage("时间到!").setPositiveButton("关闭", new FinishDialogClick(this));
            this.activity._finishWarnBuilder.setCancelable(false);
        }

        if (this.activity._finishWarnBuilder != null && !this.activity.isFinishing()) {
            this.activity._finishWarnBuilder.show();
        }
    }
}
