/*
 * Ends an LE scan: it clears the queued work on mHandler, clears isScanning, stops the adapter
 * scan for the fragment's bleScancallBack and hides the dialog's progress view.
 */
package com.melravan.canvas;

final class StopScanRunnable implements Runnable {

    final DrawFragment2 fragment;

    StopScanRunnable(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.mHandler.removeCallbacksAndMessages(null);
        this.fragment.isScanning = false;
        this.fragment.bluetoothAdapter.stopLeScan(this.fragment.bleScancallBack);
        this.fragment.showDialogProgress(false);
    }
}
