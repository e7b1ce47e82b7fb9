/*
 * Runs on the UI thread after service discovery succeeds: it sets the pen status label, shows a
 * long toast and clears isRunning, but only when the status view exists.
 */
package com.melravan.canvas;

import android.widget.Toast;

final class ConnectedRunnable implements Runnable{
    final BleBroadcastReceiver owner;

    ConnectedRunnable(BleBroadcastReceiver owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.fragment._penStatusTv != null) {
            this.owner.fragment._penStatusTv.setText("已连接");
            Toast.makeText(this.owner.fragment, "手写笔已连接,可以开始书写", Toast.LENGTH_LONG).show();
            this.owner.fragment.isRunning = false;
        }

    }
}
