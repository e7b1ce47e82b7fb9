/*
 * Tells the device list adapter that its data changed; BleScanCallback posts this after adding a
 * device found by its scan record.
 */
package com.melravan.canvas;

final class NotifyDeviceListRunnable implements Runnable {
    final BleScanCallback owner;

    NotifyDeviceListRunnable(BleScanCallback owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.fragment.deviceAdapter.notifyDataSetChanged();

    }
}
