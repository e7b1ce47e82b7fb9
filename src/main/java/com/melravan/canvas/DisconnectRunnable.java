/*
 * Runs on the UI thread after a disconnect broadcast: it resets the status label and warns the
 * user when the view exists, then may queue a reconnect.
 */
package com.melravan.canvas;

import android.util.Log;
import android.widget.Toast;

final class DisconnectRunnable implements Runnable {

    final BleBroadcastReceiver owner;

    DisconnectRunnable(BleBroadcastReceiver owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.fragment._penStatusTv != null) {
            this.owner.fragment._penStatusTv.setText("连接");
            Toast.makeText(this.owner.fragment, "很抱歉，手写笔失去了联系", Toast.LENGTH_LONG).show();
            this.owner.fragment.isRunning = false;
        }

        // This check runs even when the status view is null; a reconnect is posted one second
        // after prepareReconnect.
        if (this.owner.fragment.bleService.shouldReconnect()) {
            Log.d("ble", "restart when disconnect");
            this.owner.fragment.showToast("切换手写笔..");
            this.owner.fragment.bleService.prepareReconnect();
            this.owner.fragment.postConnect(1000L);

        }

    }
}
