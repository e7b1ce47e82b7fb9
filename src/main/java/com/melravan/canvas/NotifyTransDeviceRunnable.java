/*
 * Tells the device list adapter that its data changed; BleScanCallback posts this after adding a
 * device named "Trans".
 */
package com.melravan.canvas;

final class NotifyTransDeviceRunnable implements Runnable {
    final BleScanCallback owner;

    NotifyTransDeviceRunnable(BleScanCallback owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.fragment.deviceAdapter.notifyDataSetChanged();
    }
}
